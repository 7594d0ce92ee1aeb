/*
 * Steps a sprite through a table-driven animation track and moves it by a per-tick velocity. Each
 * updateTrack call counts ticks against frameDelays[trackId][frameIndex]. When that delay is
 * reached it advances frameIndex, wrapping to 0 and raising finished at the end of the row. The
 * new trackDirections entry is then fed both to updateVelocity, as an angle of entry times 5 with
 * stepSize, and to setFrame as the new state. advancePosition adds deltaX and deltaY to x and y
 * on every call, whether or not the frame changed, and a trackId of -1 turns off frame stepping
 * but not movement.
 */
package newfire;

/**
 * All fields are public and read or written directly by callers; trackId, stepSize and the
 * counters must hold usable values before updateTrack is driven once per tick.
 */
public class AnimationTrack extends Sprite {
    /**
     * Written as state times 5 each time a frame advances; with table entries of 0 to 6 it ranges
     * from 0 to 30, which fits in a byte.
     */
    public byte frameSlot;
    /**
     * Copy of the last state set while recordFrame was true; it keeps its old value for as long as
     * recordFrame is false.
     */
    public byte savedFrame;
    /**
     * Step size passed to sinScaled and cosScaled; changing it alters deltaX and deltaY only at the
     * next frame advance or an explicit updateVelocity call.
     */
    public int stepSize;
    /**
     * Per-tick displacement added to x by advancePosition; it stays fixed between frame advances.
     */
    public int deltaX;
    /**
     * Per-tick displacement added to y by advancePosition, rebuilt together with deltaX.
     */
    public int deltaY;
    /**
     * Row into both trackDirections and frameDelays; -1 means no track, and because the && in
     * updateTrack short-circuits, tickCounter is then not incremented either.
     */
    public short trackId;
    /**
     * Starts at 1 and is reset to 1 after each advance, so a delay of d changes the frame on the
     * d-th call; with delay 15 the test fails for counts 1 through 14 and passes on the 15th.
     */
    public short tickCounter = 1;
    /**
     * Position within the current row; updateTrack wraps it to 0 when it reaches the row length,
     * so that method never leaves it at or past the length.
     */
    public byte frameIndex;
    /**
     * While true, setFrame mirrors each new state into savedFrame; clearing it freezes savedFrame
     * at its last value.
     */
    public boolean recordFrame = true;
    /**
     * Raised when the track wraps past its last entry and never cleared by this class's code, so a
     * caller that reads it to detect the end has to reset it itself.
     */
    public boolean finished;

    /**
     * Applies one tick of velocity; updateTrack calls it at the end of every call, including when
     * trackId is -1.
     */
    public final void advancePosition() {
        x += deltaX;
        y += deltaY;
    }

    /**
     * Per-tick driver: check the current frame's delay, advance and apply the next entry if it has
     * elapsed, then move.
     */
    public final void updateTrack() {
        // Progress marker reported by the catch: 0 means the failure came from the delay lookup or
        // test, 1 from the wrap check, 2 from the velocity step, 3 from setFrame; it keeps its
        // last value through advancePosition.
        int i = 0;
        try {
            // The delay read belongs to the frame being left, before frameIndex moves. Example on
            // track 6 (entries {6, 4}, delays {15, 15}): from tickCounter 1 the test fails for
            // counts 1 to 14 and passes on 15, frameIndex becomes 1, velocity is rebuilt from 4 *
            // 5 = 20 and state becomes 4. A delay row shorter than its trackDirections row throws
            // here and is caught below.
            if (trackId != -1 && tickCounter++ >= frameDelays[trackId][frameIndex]) {
                frameIndex++;
                i = 1;
                // Reaching the row length restarts at entry 0 and raises finished; the first entry
                // is then applied again below, so a track loops instead of stopping. For a
                // one-entry row such as track 0 this happens on every advance.
                if (frameIndex >= trackDirections[trackId].length) {
                    frameIndex = 0;
                    finished = true;
                }
                i = 2;
                // Reset before the new frame is applied so the next frame's delay is counted from
                // 1 again.
                tickCounter = 1;
                // Entry times 5 is the angle; the table entries 0, 2, 4 and 6 give 0, 10, 20
                // and 30. The velocity is rebuilt only here, so a change of stepSize between
                // advances takes effect at the next advance unless updateVelocity is called
                // directly.
                updateVelocity(trackDirections[trackId][frameIndex] * 5);
                i = 3;
                // Must come before the frameSlot line, which reads the state this call sets.
                setFrame(trackDirections[trackId][frameIndex]);
                // Example: state 6 gives frameSlot 30, state 4 gives 20.
                frameSlot = (byte) (state * 5);
            }
            // Runs on every call, so the sprite keeps moving at the last velocity between frame
            // advances; an exception earlier in the try skips the move for this tick.
            advancePosition();
        } catch (RuntimeException e) {
            // Failures are logged and swallowed; steps done before the throw, such as the
            // frameIndex increment, stay in effect, and the next call carries on from there.
            System.out.println(" track up er:" + e + " tarck :" + trackId + " tarckcount :" + frameIndex + " , bug :" + i);
        }
    }

    /**
     * Rebuilds the per-tick displacement from stepSize and the given angle, taking deltaX
     * from gameCore.sinScaled and deltaY from gameCore.cosScaled.
     */
    public final void updateVelocity(int angle) {
        deltaX = gameCore.sinScaled(stepSize, angle);
        deltaY = gameCore.cosScaled(stepSize, angle);
    }

    /**
     * Stores the value as state, truncated to a byte, and copies it into savedFrame only while
     * recordFrame is true.
     */
    public final void setFrame(int i) {
        state = (byte) i;
        if (recordFrame)
            savedFrame = state;
    }

    /**
     * Reports whether trackId names a row and frameIndex is still inside it. updateTrack wraps
     * frameIndex back to 0, so after that method this gives false only for trackId -1 or a
     * frameIndex assigned out of range directly.
     */
    public final boolean isTrackActive() {
        try {
            if (trackId == -1 || frameIndex >= trackDirections[trackId].length)
                return false;
            return true;
        } catch (Exception e) {
            // A trackId outside the table other than -1 throws on the row lookup and is reported
            // as inactive instead of propagating.
            System.out.println(" be_Attack :" + e);
            return false;
        }
    }

    /**
     * One row per track id, read entry by entry as frameIndex advances; each entry becomes the
     * sprite state and, times 5, the movement angle. Rows hold from one to fifteen entries. As
     * a final instance field with an initializer, every AnimationTrack builds its own copy of this
     * table, while frameDelays is static and shared.
     */
    public final byte[][] trackDirections = new byte[][]
    {
        new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6, 4
        }, new byte[] {
            6, 4
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            2
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6, 4
        }, new byte[] {
            6, 0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            0
        },
        new byte[] {
            4, 6, 0, 2, 4, 4, 6, 0, 2, 4,
            4, 6, 0, 2, 4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            4, 2
        }, new byte[] {
            0, 2
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6
        }, new byte[] {
            0, 6
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            2
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            2
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            2
        }, new byte[] {
            2
        }, new byte[] {
            2
        }, new byte[] {
            2
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            2, 0
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            2
        }, new byte[] {
            2
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            2, 4, 6, 0, 2, 4, 6, 0, 2, 4,
            6, 0
        }, new byte[] {
            0, 2, 4, 6, 0, 2, 4, 6, 0, 2,
            4, 6
        }, new byte[] {
            4, 6, 0, 2, 4, 6, 0, 2, 4, 6,
            0, 2
        }, new byte[] {
            6, 0, 2, 4, 6, 0, 2, 4, 6, 0,
            2, 4
        }, new byte[] {
            4, 2, 0, 6, 4, 2, 0, 6, 4, 2,
            0, 6
        }, new byte[] {
            2, 0, 6, 4, 2, 0, 6, 4, 2, 0,
            6, 4
        }, new byte[] {
            6, 4, 2
        }, new byte[] {
            6, 0, 2
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            6, 0
        }, new byte[] {
            6, 0
        }, new byte[] {
            6, 4
        }, new byte[] {
            6, 4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            6
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            6
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            2
        }, new byte[] {
            6
        }, new byte[] {
            0
        }, new byte[] {
            2
        }, new byte[] {
            4, 2, 0, 6, 4, 2, 0, 6, 4, 2,
            0, 6
        }, new byte[] {
            2, 0, 6, 4, 2, 0, 6, 4, 2, 0,
            6, 4
        }, new byte[] {
            6, 4, 2, 0, 6, 4, 2, 0, 6, 4,
            2, 0
        }, new byte[] {
            0, 6, 4, 2, 0, 6, 4, 2, 0, 6,
            4, 2
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            6
        }, new byte[] {
            6, 4
        }, new byte[] {
            6, 4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            6
        }, new byte[] {
            6, 0
        }, new byte[] {
            6, 4
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6, 4
        }, new byte[] {
            6, 0
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6, 4
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            6, 0
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6, 0
        }, new byte[] {
            6
        }, new byte[] {
            6
        }, new byte[] {
            4
        }, new byte[] {
            4
        }, new byte[] {
            6
        }, new byte[] {
            2
        }, new byte[] {
            4, 6
        }, new byte[] {
            0, 6
        }, new byte[] {
            6
        }, new byte[] {
            6, 0, 4, 0, 2
        }, new byte[] {
            6, 0, 4, 0, 2
        }, new byte[] {
            6, 0, 4, 0, 2
        }, new byte[] {
            6, 0, 4, 0, 2
        }
    };

    /**
     * Per-frame tick counts indexed like trackDirections, row trackId and entry frameIndex, so each
     * row must be at least as long as its trackDirections row. Entries written as expressions, such
     * as 45 - 10, are constants equal to their result (35). Each value is compared with
     * tickCounter, a short, so it must stay within that range.
     */
    public static final short frameDelays[][] =
    {
        {
            12
        }, {
            32
        }, {
            50
        }, {
            12
        }, {
            31
        }, {
            50
        }, {
            15, 15
        }, {
            15, 20
        }, {
            15
        }, {
            12
        }, {
            28
        }, {
            40
        }, {
            20
        }, {
            37
        }, {
            20
        }, {
            37
        }, {
            5, 6
        }, {
            5, 4
        }, {
            17
        }, {
            37
        }, {
            10
        }, {
            45 - 10
        }, {
            55 - 33
        }, {
            22
        }, {
            16, 33, 33, 38, 16, 16, 33, 33, 38, 16, 16, 33, 33, 38, 16
        }, {
            21
        }, {
            21
        }, {
            33, 55 + 3
        }, {
            33, 55 + 3
        }, {
            12
        }, {
            12
        }, {
            30
        }, {
            12
        }, {
            30
        }, {
            20
        }, {
            35
        }, {
            48
        }, {
            61
        }, {
            20
        }, {
            8, 13
        }, {
            16
        }, {
            15
        }, {
            51
        }, {
            15
        }, {
            16
        }, {
            32
        }, {
            48
        }, {
            60
        }, {
            16
        }, {
            32
        }, {
            48
        }, {
            60
        }, {
            35
        }, {
            37
        }, {
            22
        }, {
            26
        }, {
            8
        }, {
            40
        }, {
            69
        }, {
            9
        }, {
            38
        }, {
            62
        }, {
            89
        }, {
            31
        }, {
            57
        }, {
            23
        }, {
            38
        }, {
            53
        }, {
            69
        }, {
            44
        }, {
            27
        }, {
            17
        }, {
            32, 10
        }, {
            13
        }, {
            30
        }, {
            45
        }, {
            15
        }, {
            17
        }, {
            10
        }, {
            18
        }, {
            31
        }, {
            46
        }, {
            61
        }, {
            32
        }, {
            15
        }, {
            40
        }, {
            60
        }, {
            17
        }, {
            34
        }, {
            50
        }, {
            17
        }, {
            34
        }, {
            50
        }, {
            20
        }, {
            36
        }, {
            20
        }, {
            36
        }, {
            39
        }, {
            24
        }, {
            15
        }, {
            42
        }, {
            69
        }, {
            95
        }, {
            122
        }, {
            15
        }, {
            31
        }, {
            47
        }, {
            62
        }, {
            76
        }, {
            15
        }, {
            31
        }, {
            47
        }, {
            62
        }, {
            76
        }, {
            6
        }, {
            10
        }, {
            25
        }, {
            10
        }, {
            25
        }, {
            38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38
        }, {
            38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38
        }, {
            38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38
        }, {
            38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38, 38
        }, {
            66, 24, 66, 24, 66, 24, 66, 24, 66, 24, 66, 24
        }, {
            24, 66, 24, 66, 24, 66, 24, 66, 24, 66, 24, 66
        }, {
            10, 6, 55
        }, {
            10, 6, 55
        }, {
            11
        }, {
            25
        }, {
            40
        }, {
            11
        }, {
            25
        }, {
            40
        }, {
            7, 14
        }, {
            7, 30
        }, {
            7, 14
        }, {
            7, 30
        }, {
            25
        }, {
            40
        }, {
            58
        }, {
            74
        }, {
            25
        }, {
            18
        }, {
            17
        }, {
            34
        }, {
            29
        }, {
            54
        }, {
            69
        }, {
            84
        }, {
            34
        }, {
            19
        }, {
            33
        }, {
            48
        }, {
            25
        }, {
            39
        }, {
            79
        }, {
            26
        }, {
            40
        }, {
            55
        }, {
            10
        }, {
            53
        }, {
            22
        }, {
            15
        }, {
            25
        }, {
            35
        }, {
            34
        }, {
            46
        }, {
            59
        }, {
            18
        }, {
            30
        }, {
            43
        }, {
            55
        }, {
            17
        }, {
            29
        }, {
            43
        }, {
            55
        }, {
            17
        }, {
            30
        }, {
            43
        }, {
            55
        }, {
            17
        }, {
            42
        }, {
            9
        }, {
            18
        }, {
            33
        }, {
            15
        }, {
            30
        }, {
            45
        }, {
            60
        }, {
            26
        }, {
            24
        }, {
            39
        }, {
            24
        }, {
            39
        }, {
            11
        }, {
            21
        }, {
            27
        }, {
            78
        }, {
            21
        }, {
            27
        }, {
            78
        }, {
            60, 44, 60, 44, 60, 44, 60, 44, 60, 44, 60, 44
        }, {
            44, 60, 44, 60, 44, 60, 44, 60, 44, 60, 44, 60
        }, {
            44, 60, 44, 60, 44, 60, 44, 60, 44, 60, 44, 60
        }, {
            60, 44, 60, 44, 60, 44, 60, 44, 60, 44, 60, 44
        }, {
            15
        }, {
            15
        }, {
            21
        }, {
            36
        }, {
            50
        }, {
            21
        }, {
            36
        }, {
            50
        }, {
            13
        }, {
            18, 49
        }, {
            18, 23
        }, {
            15
        }, {
            34
        }, {
            15
        }, {
            34
        }, {
            22
        }, {
            22
        }, {
            19
        }, {
            38
        }, {
            19
        }, {
            38
        }, {
            10
        }, {
            15, 22
        }, {
            15, 22
        }, {
            34
        }, {
            15
        }, {
            15
        }, {
            17
        }, {
            35
        }, {
            53
        }, {
            17
        }, {
            35
        }, {
            53
        }, {
            24
        }, {
            36
        }, {
            24, 15
        }, {
            24, 15
        }, {
            36
        }, {
            19
        }, {
            5, 13
        }, {
            36
        }, {
            19
        }, {
            5, 13
        }, {
            22
        }, {
            39
        }, {
            57
        }, {
            75
        }, {
            20
        }, {
            38
        }, {
            55
        }, {
            24, 11
        }, {
            30
        }, {
            45
        }, {
            15
        }, {
            27
        }, {
            25
        }, {
            54
        }, {
            9, 9
        }, {
            15, 9
        }, {
            13
        }, {
            40, 30, 60, 30, 40
        }, {
            30, 20, 40, 20, 30
        }, {
            40, 30, 60, 30, 40
        }, {
            40, 30, 60, 30, 40
        }
    };
}
