/*
 * Static lookup tables for eleven atlas regions: texcor gives each region's four corner texture
 * coordinates, sizexy its width and height at the same index, and amend holds a further float pair
 * per index for its ten rows.
 */
package com.obvatra.EffectsDecor.Atlas;

public class Atlas_six {
    /**
     * Corners follow (u0,v0),(u1,v0),(u1,v1),(u0,v1); row 10 covers the large block from v
     * 0.15039062 to 0.7988281.
     */
    public final static float[][] texcor =
    {
    
    {0.734375f,0.f,0.96875f,0.f,0.96875f,0.0234375f,0.734375f,0.0234375f},
    
    {0.f,0.091796875f,0.15625f,0.091796875f,0.15625f,0.1171875f,0.f,0.1171875f},
    
    {0.15625f,0.091796875f,0.34375f,0.091796875f,0.34375f,0.11328125f,0.15625f,0.11328125f},
    
    {0.34375f,0.091796875f,0.53125f,0.091796875f,0.53125f,0.11328125f,0.34375f,0.11328125f},
    
    {0.53125f,0.091796875f,0.703125f,0.091796875f,0.703125f,0.11328125f,0.53125f,0.11328125f},
    
    {0.703125f,0.091796875f,0.84375f,0.091796875f,0.84375f,0.12109375f,0.703125f,0.12109375f},
    
    {0.84375f,0.091796875f,0.984375f,0.091796875f,0.984375f,0.11328125f,0.84375f,0.11328125f},
    
    {0.f,0.12109375f,0.203125f,0.12109375f,0.203125f,0.140625f,0.f,0.140625f},
    
    {0.f,0.f,0.734375f,0.f,0.734375f,0.091796875f,0.f,0.091796875f},
    
    {0.203125f,0.12109375f,0.4375f,0.12109375f,0.4375f,0.15039062f,0.203125f,0.15039062f},
    
    {0.f,0.15039062f,0.84375f,0.15039062f,0.84375f,0.7988281f,0.f,0.7988281f},
    
    };
    
    
    public final static float[][] amend =
    {
    
    {4.f,8.f},
    
    {9.f,7.f},
    
    {8.f,8.f},
    
    {8.f,10.f},
    
    {8.f,9.f},
    
    {10.f,2.f},
    
    {10.f,9.f},
    
    {7.f,11.f},
    
    {3.f,2.f},
    
    {10.f,10.f},
    
    };
    
    
    /**
     * Sizes match the texcor spans scaled by 128 across and 1024 down: row 0 spans 0.234375 by
     * 0.0234375, giving 30 by 24.
     */
    public final static float[][] sizexy =
    {
    
    {30.f,24.f},
    
    {20.f,26.f},
    
    {24.f,22.f},
    
    {24.f,22.f},
    
    {22.f,22.f},
    
    {18.f,30.f},
    
    {18.f,22.f},
    
    {26.f,20.f},
    
    {94.f,94.f},
    
    {30.f,30.f},
    
    {108.f,664.f},
    
    };
    
}
