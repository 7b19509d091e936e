/*
 * Holds two parallel static tables for six atlas regions: row i of texcor gives the region's
 * corner texture coordinates and row i of sizexy its width and height.
 */
package com.obvatra.EffectsDecor.Atlas;

public class Atlas_seven {
    /**
     * Each row lists (u0,v0),(u1,v0),(u1,v1),(u0,v1), and each row's right edge is the next row's
     * left edge.
     */
    public final static float[][] texcor =
    {
    
    {0.f,0.f,0.12695312f,0.f,0.12695312f,0.9765625f,0.f,0.9765625f},
    
    {0.12695312f,0.f,0.29492188f,0.f,0.29492188f,0.9765625f,0.12695312f,0.9765625f},
    
    {0.29492188f,0.f,0.40039062f,0.f,0.40039062f,0.9765625f,0.29492188f,0.9765625f},
    
    {0.40039062f,0.f,0.6152344f,0.f,0.6152344f,0.9765625f,0.40039062f,0.9765625f},
    
    {0.6152344f,0.f,0.83203125f,0.f,0.83203125f,0.9765625f,0.6152344f,0.9765625f},
    
    {0.83203125f,0.f,0.9667969f,0.f,0.9667969f,0.9765625f,0.83203125f,0.9765625f},
    
    };
    
    
    /**
     * Each width equals its row's u span times 1024, e.g. 0.12695312×1024 = 130.
     */
    public final static float[][] sizexy =
    {
    
    {130.f,500.f},
    
    {172.f,500.f},
    
    {108.f,500.f},
    
    {220.f,500.f},
    
    {222.f,500.f},
    
    {138.f,500.f},
    
    };
    
}
