package com.obvatra.EffectsDecor.Atlas;

public class Atlas_fish {
    /**
     * Fish atlases of each fish type, in the order Loadgrap loads them (type 0 uses atlases 0 and 1,
     * type 1 uses 2 to 4, type 2 uses 5, type 3 uses 6 to 9, type 4 uses 10 and 11).
     */
    private final static int[][] atlases = {{0,1},{2,3,4},{5},{6,7,8,9},{10,11}};

    /**
     * Columns and rows of equal frame cells in each of the twelve atlases; a type's 80 frames
     * (4 actions of 20) fill the cells of its atlases row by row, atlas after atlas.
     */
    private final static int[][] grid = {{8,8},{4,8},{8,4},{8,4},{8,4},{10,8},{4,8},{4,8},{4,8},{2,8},{8,8},{4,8}};

    /**
     * [type][action][frame]: u,v corners in the order top-left, top-right, bottom-right,
     * bottom-left. Actions are 0 swim left, 1 swim right, 2 turn left, 3 turn right.
     */
    public final static float[][][][] texcor = new float[5][4][20][];

    /**
     * [type][action][frame]: width and height in the 1024 base; swimming frames are 180 by 130,
     * and a turn narrows to 60 at its middle frame 10.
     */
    public final static float[][][][] sizexy = new float[5][4][20][];

    /**
     * [type][action][frame]: x,y offset that keeps a narrowed turning frame centred in the 180 wide box.
     */
    public final static float[][][][] amend = new float[5][4][20][];

    /**
     * [type][action][frame][0]: the fish atlas, 0 to 11, that holds the frame.
     */
    public final static int[][][][] texind = new int[5][4][20][];

    /**
     * [type]: x,y where bubbles leave a fish moving left (its mouth on the left), then x,y for
     * one moving right.
     */
    public final static float[][] amendbub = new float[5][];

    static {
        for (int type = 0; type != 5; type++) {
            amendbub[type] = new float[] {0f, 45f, 180f, 45f};
            int atlas = 0;
            int cell = 0;
            for (int action = 0; action != 4; action++) {
                for (int frame = 0; frame != 20; frame++) {
                    int[] cells = grid[atlases[type][atlas]];
                    if (cell == cells[0] * cells[1]) {
                        atlas++;
                        cell = 0;
                        cells = grid[atlases[type][atlas]];
                    }
                    float u0 = (float) (cell % cells[0]) / cells[0];
                    float v0 = (float) (cell / cells[0]) / cells[1];
                    float u1 = u0 + 1f / cells[0];
                    float v1 = v0 + 1f / cells[1];
                    texcor[type][action][frame] = new float[] {u0,v0, u1,v0, u1,v1, u0,v1};
                    float width = action < 2 ? 180f : 60f + 12f * Math.abs(frame - 10);
                    sizexy[type][action][frame] = new float[] {width, 130f};
                    amend[type][action][frame] = new float[] {(180f - width) / 2f, 0f};
                    texind[type][action][frame] = new int[] {atlases[type][atlas]};
                    cell++;
                }
            }
        }
    }
}
