/*
 * Artist-typed music asset, made by copying an untyped asset's common fields.
 */
package com.zenbezo.cellcomtvsdk.models.volume;

public class CTVMusicArtistAsset extends CTVAbsMusicAsset {
    public CTVMusicArtistAsset(CTVAbsMusicAsset asset) {
        super(asset);
    }
}
