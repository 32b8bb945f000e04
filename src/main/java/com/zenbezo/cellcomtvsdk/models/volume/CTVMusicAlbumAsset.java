/*
 * Album-typed music asset, made by copying an untyped asset's common fields.
 */
package com.zenbezo.cellcomtvsdk.models.volume;

public class CTVMusicAlbumAsset extends CTVAbsMusicAsset {
    public CTVMusicAlbumAsset(CTVAbsMusicAsset asset) {
        super(asset);
    }
}
