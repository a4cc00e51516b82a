/*
 * Keeps the game's sound settings and a snapshot of play state, and moves them in and out of the
 * MIDP record store "BeijingChallenge". serialize() writes the fields, followed by static enemy
 * and timer values taken from GameCanvas and GameCanvas2, into one byte image through a
 * DataOutputStream. deserialize() reads the same sequence back, but puts those static values into
 * the saved* and lastTime* fields here instead of back into the canvases. save() stores the music
 * and sound flags as one-byte records 1 and 2 and, on a full save, the image as record 3. load()
 * reads all three back, or on a store with fewer than three records resets defaults and writes a
 * full save.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotFoundException;

class SaveData {
    /**
     * These two flags are not part of the byte image. They go to records 1 and 2, where byte 1
     * means the flag is false, and load() treats any other byte as true.
     */
    public boolean musicOff, soundOff;
    public int score = 0;
    public boolean resumable;
    public boolean gamePaused;
    byte birdFrame = 0;
    byte level = 1;
    /**
     * These arrays start null, and serialize() reads three entries from each. resetDefaults() or
     * deserialize() must set them first; otherwise the NullPointerException is caught and
     * serialize() returns null.
     */
    byte[] lives;
    byte[] pieceCounts;
    int timer = 0;
    int bulletSpeed = 0;
    int bulletX = 117;
    int bulletY = 164;
    int crosshairX = 115;
    int crosshairY = 80;
    int maxX = 110;
    int maxY = 80;
    /**
     * Initializers run in textual order, so maxX and maxY are already 110 and 80 here. originX and
     * originY therefore start at 110 and 80. None of these four fields is in the byte image.
     */
    int originX = maxX;
    int originY = maxY;
    byte difficulty = 1;
    byte mode;
    boolean hintShown = false;
    boolean introShown = false;
    boolean triggerPressed = false;
    boolean wasActive;
    boolean boardLocked;
    boolean endingSeen;
    boolean bonusActive;
    byte stage;
    byte lastStage;
    byte cursor;
    /**
     * Starts with three slots, but resetDefaults() replaces it with six. serialize() writes only
     * indices 0 to 2, and deserialize() rebuilds a three-slot array, so after a save and load the
     * array has length 3.
     */
    public byte[] cardSlots = new byte[3];
    public int[] slotScores;
    public int remainingTime;
    public int heroY;
    /**
     * Each array is written as exactly ten ints, so each must hold at least ten entries when
     * serialize() runs.
     */
    public int[] highScores;
    public int[] bestTimes;
    boolean isNight;
    boolean isRaining;
    int combo;
    byte weather;
    byte specialist;
    byte wind;
    byte spawnType;
    byte levelIndex;
    byte region;
    boolean levelComplete, levelFailed, gameWon;
    boolean roundReset, levelFlag, targetAlive;
    boolean clockPaused, resultShown, targetHit, targetMissed, helpShown, flagAf, instructionsVisible, gridLocked;
    /**
     * Five names are written with writeUTF, which throws on a null entry. That is why
     * resetDefaults() fills every slot with a placeholder string.
     */
    String[] playerNames;
    int[] nameScores;
    int birdX, birdY, countC, countD, instructionTicks;
    /**
     * Written row by row, five rows of three ints, and read back in the same order into a fresh 5
     * x 3 array.
     */
    int[][] grid;
    int[] gridRow;
    int lastPoints;
    int car1X = 110;
    int car1Y = 80;
    int car2X = 110;
    int car2Y = 80;
    int car3X = 110;
    int car3Y = 80;
    int shotTicks;
    int heroX = 600;
    int levelPoints;
    boolean car1Passed, car2Passed, car3Passed;
    int car1Timer = 0;
    int car2Timer = 0;
    int car3Timer = 0;
    boolean car1Hit, car2Hit, car3Hit, sniperZoom;
    /**
     * These static one-element arrays receive index 0 of the matching GameCanvas arrays when an
     * image is read. Being static, they are shared by every SaveData instance, so a later
     * deserialize() overwrites what an earlier one stored.
     */
    static long[] savedEnemyStartTimes = {
        0
    };
    static boolean[] savedEnemyTimerActive = {
        false
    };
    static int[] savedEnemyPose = {
        0
    };
    static boolean[] savedEnemyReady = {
        false
    };
    static int[] savedEnemyFrame = {
        0
    };
    static int[] savedEnemyX = {
        0
    };
    static int[] savedEnemyY = {
        0
    };
    static boolean[] savedEnemyShotDone = {
        false
    };
    static boolean[] savedEnemyAlive = {
        false
    };
    boolean menuFlags[] = {
        false
    };
    boolean sceneFlags[] = {
        false
    };
    private static int[] tempCounts = {
        0
    };
    boolean overlayFlags[] = {
        false
    };
    /**
     * posX, posY, bestX and posZ close the image in that order, with bestX before posZ.
     * savedIdleFrames receives GameCanvas.idleFrames on load.
     */
    int posX, posY, posZ, bestX, savedIdleFrames;
    /**
     * These keep their defaults of 100 and 1 until a successful deserialize() replaces them.
     */
    int savedEnemiesLeft = 100;
    int savedLifeCount = 1;
    int savedSniperHit;
    int savedSniperZoom = 0;
    /**
     * On load, lastTimeA to lastTimeF receive GameCanvas2.timerOne to timerSix, in that order.
     */
    long lastTimeA, lastTimeB, lastTimeC, lastTimeD, lastTimeE, lastTimeF;
    int savedEnemyCount = 0;
    /**
     * Used here only to show an alert when serialize() or deserialize() fails.
     */
    EncounterSpecialist midlet;
    /**
     * Set at the start of each save() from the record count, then read by writeRecord() for every
     * record written in that call.
     */
    boolean useAddRecord;

    /**
     * The midlet is kept for error alerts, and nothing else happens here. lives, grid and the
     * other arrays stay null until resetDefaults() or deserialize() runs.
     */
    public SaveData(EncounterSpecialist midlet) {
        this.midlet = midlet;
    }

    /**
     * A DataOutputStream writes no field tags, so this write order is the format and must match
     * deserialize() step for step. A new field has to go in the same position in both methods, or
     * every later value shifts. Sizes are 1 byte per boolean or byte, 4 per int, 8 per long, and 2
     * plus the encoded length per UTF string. Any exception is printed and shown as an alert, and
     * null is returned.
     */
    byte[] serialize() {
        byte[] bs = null;
        DataOutputStream dataOutputStream = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // The in-memory buffer grows as needed, so no size is fixed in advance.
            byteArrayOutputStream = new ByteArrayOutputStream();
            dataOutputStream = new DataOutputStream(byteArrayOutputStream);
            dataOutputStream.writeInt(score);
            dataOutputStream.writeBoolean(resumable);
            dataOutputStream.writeBoolean(gamePaused);
            dataOutputStream.writeByte(birdFrame);
            dataOutputStream.writeByte(level);
            dataOutputStream.writeInt(timer);
            dataOutputStream.writeInt(bulletX);
            dataOutputStream.writeInt(bulletY);
            dataOutputStream.writeInt(crosshairX);
            dataOutputStream.writeInt(crosshairY);
            dataOutputStream.writeByte(difficulty);
            dataOutputStream.writeBoolean(hintShown);
            dataOutputStream.writeBoolean(introShown);
            dataOutputStream.writeBoolean(triggerPressed);
            dataOutputStream.writeInt(bulletSpeed);
            dataOutputStream.writeByte(stage);
            dataOutputStream.writeBoolean(boardLocked);
            // The fixed counts give the image fixed-size blocks: 3 bytes of card slots, 3 + 3
            // bytes of lives and piece counts, 7 * 4 = 28 bytes of slot scores, 10 * 4 = 40 bytes
            // each for high scores and best times, and 5 * 3 * 4 = 60 bytes for the grid.
            for (int i = 0; i < 3; i++) {
                dataOutputStream.writeByte(cardSlots[i]);
            }
            dataOutputStream.writeBoolean(endingSeen);
            dataOutputStream.writeByte(mode);
            dataOutputStream.writeBoolean(bonusActive);
            for (int i = 0; i < 3; i++) {
                dataOutputStream.writeByte(lives[i]);
            }
            for (int i = 0; i < 3; i++) {
                dataOutputStream.writeByte(pieceCounts[i]);
            }
            dataOutputStream.writeByte(lastStage);
            for (int i = 0; i < 7; i++) {
                dataOutputStream.writeInt(slotScores[i]);
            }
            dataOutputStream.writeByte(cursor);
            dataOutputStream.writeInt(remainingTime);
            dataOutputStream.writeInt(heroY);
            for (int i = 0; i < 10; i++) {
                dataOutputStream.writeInt(highScores[i]);
            }
            for (int i = 0; i < 10; i++) {
                dataOutputStream.writeInt(bestTimes[i]);
            }
            dataOutputStream.writeBoolean(isNight);
            dataOutputStream.writeBoolean(isRaining);
            dataOutputStream.writeByte(weather);
            dataOutputStream.writeByte(specialist);
            dataOutputStream.writeByte(wind);
            dataOutputStream.writeBoolean(levelComplete);
            dataOutputStream.writeBoolean(levelFailed);
            dataOutputStream.writeBoolean(gameWon);
            dataOutputStream.writeInt(combo);
            dataOutputStream.writeBoolean(roundReset);
            dataOutputStream.writeBoolean(levelFlag);
            dataOutputStream.writeBoolean(targetAlive);
            for (int i = 0; i < 5; i++) {
                // Each name is written as a 2-byte length followed by its modified UTF-8 bytes. A
                // default name of five '*' characters takes 2 + 5 = 7 bytes.
                dataOutputStream.writeUTF(playerNames[i]);
            }
            for (int i = 0; i < 5; i++) {
                dataOutputStream.writeInt(nameScores[i]);
            }
            dataOutputStream.writeByte(spawnType);
            dataOutputStream.writeBoolean(clockPaused);
            dataOutputStream.writeBoolean(resultShown);
            dataOutputStream.writeByte(levelIndex);
            dataOutputStream.writeBoolean(targetHit);
            dataOutputStream.writeBoolean(targetMissed);
            dataOutputStream.writeInt(birdX);
            dataOutputStream.writeInt(birdY);
            dataOutputStream.writeBoolean(helpShown);
            dataOutputStream.writeInt(countC);
            dataOutputStream.writeInt(countD);
            dataOutputStream.writeBoolean(flagAf);
            dataOutputStream.writeBoolean(instructionsVisible);
            dataOutputStream.writeInt(instructionTicks);
            dataOutputStream.writeByte(region);
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 3; j++) {
                    dataOutputStream.writeInt(grid[i][j]);
                }
            }
            for (int i = 0; i < 3; i++) {
                dataOutputStream.writeInt(gridRow[i]);
            }
            dataOutputStream.writeBoolean(gridLocked);
            dataOutputStream.writeInt(lastPoints);
            dataOutputStream.writeInt(car1X);
            dataOutputStream.writeInt(car1Y);
            dataOutputStream.writeInt(car2X);
            dataOutputStream.writeInt(car2Y);
            dataOutputStream.writeInt(car3X);
            dataOutputStream.writeInt(car3Y);
            dataOutputStream.writeInt(heroX);
            dataOutputStream.writeInt(levelPoints);
            dataOutputStream.writeInt(car1Timer);
            dataOutputStream.writeInt(car2Timer);
            dataOutputStream.writeInt(car3Timer);
            dataOutputStream.writeBoolean(car1Passed);
            dataOutputStream.writeBoolean(car2Passed);
            dataOutputStream.writeBoolean(car3Passed);
            dataOutputStream.writeBoolean(car1Hit);
            dataOutputStream.writeBoolean(car2Hit);
            dataOutputStream.writeBoolean(car3Hit);
            dataOutputStream.writeBoolean(sniperZoom);
            dataOutputStream.writeBoolean(wasActive);
            // From here on the values come from GameCanvas's static enemy state (the six timer
            // slots still from GameCanvas2's timers), not from this object.
            dataOutputStream.writeInt(GameCanvas.idleFrames);
            dataOutputStream.writeLong(GameCanvas.enemyStartTimes[0]);
            dataOutputStream.writeBoolean(GameCanvas.enemyTimerActive[0]);
            dataOutputStream.writeInt(GameCanvas.enemyPose[0]);
            dataOutputStream.writeInt(GameCanvas.enemiesLeft);
            dataOutputStream.writeBoolean(GameCanvas.enemyReady[0]);
            dataOutputStream.writeInt(GameCanvas.lifeCount);
            dataOutputStream.writeInt(GameCanvas.sniperHit);
            dataOutputStream.writeInt(GameCanvas.sniperZoom);
            dataOutputStream.writeInt(GameCanvas.enemyFrame[0]);
            dataOutputStream.writeLong(GameCanvas2.timerOne);
            dataOutputStream.writeLong(GameCanvas2.timerTwo);
            dataOutputStream.writeLong(GameCanvas2.timerThree);
            dataOutputStream.writeLong(GameCanvas2.timerFour);
            dataOutputStream.writeLong(GameCanvas2.timerFive);
            dataOutputStream.writeLong(GameCanvas2.timerSix);
            dataOutputStream.writeInt(GameCanvas.enemyX[0]);
            dataOutputStream.writeInt(GameCanvas.enemyY[0]);
            dataOutputStream.writeInt(GameCanvas.enemyCount);
            dataOutputStream.writeBoolean(GameCanvas.enemyShotDone[0]);
            dataOutputStream.writeBoolean(GameCanvas.enemyAlive[0]);
            dataOutputStream.writeInt(posX);
            dataOutputStream.writeInt(posY);
            dataOutputStream.writeInt(bestX);
            dataOutputStream.writeInt(posZ);
            // This is reached only if every write succeeded. Otherwise bs stays null, and that
            // null is returned.
            bs = byteArrayOutputStream.toByteArray();
        } catch (Exception exception) {
            // Catching Exception also covers a NullPointerException from any array that is still
            // null. Writes done before the failure are discarded.
            System.out.println("ex in compree  to byte -- " + exception);
            midlet.showAlert("compress-- " + exception);
            exception.printStackTrace();
        } finally {
            try {
                // If an exception occurred before the stream was created, the reference is null.
                // The resulting NullPointerException is swallowed by this inner catch.
                dataOutputStream.close();
            } catch (Exception exception1) {
            }
            ;
            try {
                // Closing a byte-array stream does not affect the array already taken with
                // toByteArray().
                byteArrayOutputStream.close();
            } catch (Exception exception1) {
            }
            ;
        }
        return bs;
    }

    /**
     * Reads the image in exactly the order serialize() wrote it, allocating fresh arrays as it
     * goes. On short or corrupt input the read throws, an alert is shown, and the fields read
     * before the failure keep their new values while later ones keep their old ones. The values
     * from GameCanvas and GameCanvas2 land in the saved* and lastTime* fields; this method does
     * not write them to those classes.
     */
    void deserialize(byte[] bs) {
        DataInputStream dataInputStream = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bs);
            dataInputStream = new DataInputStream(byteArrayInputStream);
            score = dataInputStream.readInt();
            resumable = dataInputStream.readBoolean();
            gamePaused = dataInputStream.readBoolean();
            birdFrame = dataInputStream.readByte();
            level = dataInputStream.readByte();
            timer = dataInputStream.readInt();
            bulletX = dataInputStream.readInt();
            bulletY = dataInputStream.readInt();
            crosshairX = dataInputStream.readInt();
            crosshairY = dataInputStream.readInt();
            difficulty = dataInputStream.readByte();
            hintShown = dataInputStream.readBoolean();
            introShown = dataInputStream.readBoolean();
            triggerPressed = dataInputStream.readBoolean();
            bulletSpeed = dataInputStream.readInt();
            stage = dataInputStream.readByte();
            boardLocked = dataInputStream.readBoolean();
            // A fresh three-slot array replaces any six-slot array from resetDefaults(), matching
            // the three bytes in the image.
            cardSlots = new byte[3];
            for (int i = 0; i < 3; i++) {
                cardSlots[i] = dataInputStream.readByte();
            }
            endingSeen = dataInputStream.readBoolean();
            mode = dataInputStream.readByte();
            bonusActive = dataInputStream.readBoolean();
            lives = new byte[3];
            for (int i = 0; i < 3; i++) {
                lives[i] = dataInputStream.readByte();
            }
            pieceCounts = new byte[3];
            for (int i = 0; i < 3; i++) {
                pieceCounts[i] = dataInputStream.readByte();
            }
            lastStage = dataInputStream.readByte();
            slotScores = new int[7];
            for (int i = 0; i < 7; i++) {
                slotScores[i] = dataInputStream.readInt();
            }
            cursor = dataInputStream.readByte();
            remainingTime = dataInputStream.readInt();
            heroY = dataInputStream.readInt();
            highScores = new int[10];
            for (int i = 0; i < 10; i++) {
                highScores[i] = dataInputStream.readInt();
            }
            bestTimes = new int[10];
            for (int i = 0; i < 10; i++) {
                bestTimes[i] = dataInputStream.readInt();
            }
            isNight = dataInputStream.readBoolean();
            isRaining = dataInputStream.readBoolean();
            weather = dataInputStream.readByte();
            specialist = dataInputStream.readByte();
            wind = dataInputStream.readByte();
            levelComplete = dataInputStream.readBoolean();
            levelFailed = dataInputStream.readBoolean();
            gameWon = dataInputStream.readBoolean();
            combo = dataInputStream.readInt();
            roundReset = dataInputStream.readBoolean();
            levelFlag = dataInputStream.readBoolean();
            targetAlive = dataInputStream.readBoolean();
            // Both name arrays are allocated before the names are read, because the names and
            // scores sit in two consecutive blocks of five.
            playerNames = new String[5];
            nameScores = new int[5];
            for (int i = 0; i < 5; i++) {
                playerNames[i] = dataInputStream.readUTF();
            }
            for (int i = 0; i < 5; i++) {
                nameScores[i] = dataInputStream.readInt();
            }
            spawnType = dataInputStream.readByte();
            clockPaused = dataInputStream.readBoolean();
            resultShown = dataInputStream.readBoolean();
            levelIndex = dataInputStream.readByte();
            targetHit = dataInputStream.readBoolean();
            targetMissed = dataInputStream.readBoolean();
            birdX = dataInputStream.readInt();
            birdY = dataInputStream.readInt();
            helpShown = dataInputStream.readBoolean();
            countC = dataInputStream.readInt();
            countD = dataInputStream.readInt();
            flagAf = dataInputStream.readBoolean();
            instructionsVisible = dataInputStream.readBoolean();
            instructionTicks = dataInputStream.readInt();
            region = dataInputStream.readByte();
            grid = new int[5][3];
            for (int i = 0; i < 5; i++) {
                for (int j = 0; j < 3; j++) {
                    grid[i][j] = dataInputStream.readInt();
                }
            }
            gridRow = new int[3];
            for (int i = 0; i < 3; i++) {
                gridRow[i] = dataInputStream.readInt();
            }
            gridLocked = dataInputStream.readBoolean();
            lastPoints = dataInputStream.readInt();
            car1X = dataInputStream.readInt();
            car1Y = dataInputStream.readInt();
            car2X = dataInputStream.readInt();
            car2Y = dataInputStream.readInt();
            car3X = dataInputStream.readInt();
            car3Y = dataInputStream.readInt();
            heroX = dataInputStream.readInt();
            levelPoints = dataInputStream.readInt();
            car1Timer = dataInputStream.readInt();
            car2Timer = dataInputStream.readInt();
            car3Timer = dataInputStream.readInt();
            car1Passed = dataInputStream.readBoolean();
            car2Passed = dataInputStream.readBoolean();
            car3Passed = dataInputStream.readBoolean();
            car1Hit = dataInputStream.readBoolean();
            car2Hit = dataInputStream.readBoolean();
            car3Hit = dataInputStream.readBoolean();
            sniperZoom = dataInputStream.readBoolean();
            wasActive = dataInputStream.readBoolean();
            // From here on the reads mirror serialize()'s GameCanvas and GameCanvas2 section slot
            // for slot, but into fields of this class.
            savedIdleFrames = dataInputStream.readInt();
            savedEnemyStartTimes[0] = dataInputStream.readLong();
            savedEnemyTimerActive[0] = dataInputStream.readBoolean();
            savedEnemyPose[0] = dataInputStream.readInt();
            savedEnemiesLeft = dataInputStream.readInt();
            savedEnemyReady[0] = dataInputStream.readBoolean();
            savedLifeCount = dataInputStream.readInt();
            savedSniperHit = dataInputStream.readInt();
            savedSniperZoom = dataInputStream.readInt();
            savedEnemyFrame[0] = dataInputStream.readInt();
            // Each timer is a long, 8 bytes, so any change of type on the write side would shift
            // every read that follows.
            lastTimeA = dataInputStream.readLong();
            lastTimeB = dataInputStream.readLong();
            lastTimeC = dataInputStream.readLong();
            lastTimeD = dataInputStream.readLong();
            lastTimeE = dataInputStream.readLong();
            lastTimeF = dataInputStream.readLong();
            savedEnemyX[0] = dataInputStream.readInt();
            savedEnemyY[0] = dataInputStream.readInt();
            savedEnemyCount = dataInputStream.readInt();
            savedEnemyShotDone[0] = dataInputStream.readBoolean();
            savedEnemyAlive[0] = dataInputStream.readBoolean();
            posX = dataInputStream.readInt();
            posY = dataInputStream.readInt();
            bestX = dataInputStream.readInt();
            // posZ was written after bestX, so it is read last.
            posZ = dataInputStream.readInt();
        } catch (Exception exception) {
            System.out.println("ex in expand to var -- " + exception);
            midlet.showAlert("expand-- " + exception);
            exception.printStackTrace();
        } finally {
            try {
                // Only the data stream is closed. As in serialize(), a null reference after an
                // early failure makes close() throw, and that error is ignored.
                dataInputStream.close();
            } catch (Exception exception1) {
            }
            ;
        }
    }

    /**
     * Appends data as a new record when useAddRecord is set and record index does not exist yet,
     * else overwrites record index. Any record store error is silently dropped, so callers cannot
     * tell whether the write happened.
     */
    private void writeRecord(RecordStore store, byte[] data, int index) {
        try {
            // Example: in a store holding one record, index 2 gives 2 > 1, so the data is
            // appended, while index 1 overwrites record 1. When useAddRecord is false, every call
            // overwrites.
            if (useAddRecord && index > store.getNumRecords()) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(index, data, 0, data.length);
            }
        } catch (RecordStoreNotFoundException e) {
            // RMS record missing
        } catch (Exception e) {
            // Other RMS errors
        }
    }

    public void saveSettings() {
        // Rewrites only records 1 and 2, leaving the play-state image as it was.
        save(false);
    }

    public void saveAll() {
        // Also writes the serialize() image as record 3.
        save(true);
    }

    /**
     * Record ids are taken as 1, 2 and 3 in write order, so this order must match the ids that
     * load() reads. In a store with fewer than 3 records, each missing record is appended instead,
     * relying on a new store handing out ids from 1 upward. Any failure is swallowed, and the
     * store may be left open if the failure comes before the close.
     */
    public void save(boolean fullSave) {
        RecordStore rs = null;
        // One buffer serves both settings records. Each write finishes before the next value is
        // put into it.
        byte[] tmp = new byte[1];
        try {
            rs = RecordStore.openRecordStore("BeijingChallenge", true);
            // Decided once per call. With 0 records, writing ids 1 to 3 in turn appends all three.
            if (rs.getNumRecords() < 3) {
                useAddRecord = true;
            } else {
                useAddRecord = false;
            }
            int recordId = 1;
            // Music on is stored as 1 and off as 0, which matches load()'s test of dat[0] == 1.
            if (musicOff == false) {
                tmp[0] = 1;
            } else {
                tmp[0] = 0;
            }
            writeRecord(rs, tmp, recordId++);
            if (soundOff == false) {
                tmp[0] = 1;
            } else {
                tmp[0] = 0;
            }
            writeRecord(rs, tmp, recordId++);
            // With fullSave false, record 3 is not touched, so a store that has fewer than 3
            // records holds only the two settings records.
            if (fullSave) {
                byte data[] = serialize();
                // If serialize() returned null, data.length throws inside writeRecord(). That
                // exception is swallowed there, so record 3 is silently left as it was.
                writeRecord(rs, data, recordId++);
            }
            rs.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * Reads records 1 and 2 into the sound flags and decodes record 3 into the play-state fields.
     * Any exception is swallowed, so on failure the fields keep whatever values they had, and the
     * store may be left open.
     */
    public void load() {
        RecordStore rs = null;
        try {
            rs = RecordStore.openRecordStore("BeijingChallenge", true);
            // Example: on a first run the store is created empty, so 0 < 3. The store is closed,
            // defaults are set, and saveAll() reopens it and appends records 1, 2 and 3.
            if (rs.getNumRecords() < 3) {
                rs.closeRecordStore();
                resetDefaults();
                saveAll();
                return;
            }
            // A record whose first byte is anything other than 1 is read as music off.
            byte dat[] = rs.getRecord(1);
            if (dat[0] == 1) {
                musicOff = false;
            } else {
                musicOff = true;
            }
            dat = rs.getRecord(2);
            if (dat[0] == 1) {
                soundOff = false;
            } else {
                soundOff = true;
            }
            // If deserialize() fails partway, the error is shown to the user and load() still
            // closes the store.
            dat = rs.getRecord(3);
            deserialize(dat);
            rs.closeRecordStore();
        } catch (Exception exception) {
        }
    }

    /**
     * Runs at the start of resetDefaults(), before any field changes. Its body here is empty.
     */
    public void onReset() {}

    /**
     * Resets the sound flags, score, resume state, card slots, lives, piece counts, score tables,
     * names and grid. It leaves level, stage, positions, timers and the static enemy values
     * untouched, and it does not write to the store. load() follows it with saveAll().
     */
    public void resetDefaults() {
        onReset();
        resumable = false;
        score = 0;
        musicOff = false;
        soundOff = false;
        wasActive = false;
        boardLocked = false;
        // Six slots are allocated here, but only the first three go into the byte image.
        cardSlots = new byte[6];
        slotScores = new int[7];
        lives = new byte[3];
        pieceCounts = new byte[3];
        highScores = new int[10];
        bestTimes = new int[10];
        // The default lives are 5, 4 and 6, and the default piece counts are 2, 2 and 1. Arrays
        // created with new byte[] start at zero, so each entry is set explicitly.
        lives[0] = 5;
        lives[1] = 4;
        lives[2] = 6;
        pieceCounts[0] = 2;
        pieceCounts[1] = 2;
        pieceCounts[2] = 1;
        playerNames = new String[5];
        nameScores = new int[5];
        grid = new int[5][3];
        gridRow = new int[3];
        // Every name slot gets the same placeholder string, so writeUTF in serialize() never
        // receives null.
        playerNames[0] = "*****";
        playerNames[1] = "*****";
        playerNames[2] = "*****";
        playerNames[3] = "*****";
        playerNames[4] = "*****";
    }
}
