/*
 * Declares the Retrofit endpoints of the music service. Controllers turn them into calls by
 * creating this interface on a Retrofit built for one base address. Methods with a fixed path
 * resolve it against that base, while methods taking @Url receive their address at call time.
 * Several methods share a path and body type and differ only in their declared response type, and
 * the Gson converter parses each reply into the type the chosen method declares.
 */
package com.zenbezo.cellcomtvsdk.network.volume;

import com.zenbezo.cellcomtvsdk.models.request_body.CTVGetSongsPlaylistRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume.CTVMusicBaseDomains;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVArtistRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetArtistDetailsRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetPlaylistRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetSongUrlRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetSongsForAlbumRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVGetSongsForPlaylistUserRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVPromotionPackagesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRecentlySearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVRemoveAssetFromFavoritesRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVSearchRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_request_body.CTVSetStatisticsRequestBody;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVAddAssetToFavoritesResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVGetArtistResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVGetFavoritesListResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVGetSongUrlResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVMusicSearchResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedAlbumsResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedArtistsResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedPlaylistsResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVRecentlySearchedSongsResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeAlbumAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeAlbumResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeArtistAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeArtistRadioAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeLoginResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeMoodAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistForAlbumResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumePlaylistResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRadioSongsAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeRootMenu;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongAssetResponse;
import com.zenbezo.cellcomtvsdk.models.volume_response.CTVVolumeSongsPlaylistResponse;
import com.zenbezo.cellcomtvsdk.utils.CTVConstants.VolumeApiPaths;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The music ("volume") service. Each controller builds Retrofit on the base domain the call belongs
 * to (CTVMusicBaseDomains); relative paths are VolumeApiPaths, and an empty @Url means the base
 * address itself (the controllers put the path into it).
 */
public interface CTVVolumeApi {

    @GET
    Call<CTVMusicBaseDomains> getMusicBaseUrls(@Url String url);

    /**
     * OAuth password grant.
     */
    @FormUrlEncoded
    @POST(VolumeApiPaths.USER_LOGIN)
    Call<CTVVolumeLoginResponse> loginUser(@Field("grant_type") String grantType, @Field("username") String userName,
                                           @Field("password") String password, @Field("client_id") String clientId,
                                           @Field("client_secret") String clientSecret);

    /**
     * Takes no arguments: the menu depends only on the base address and on any headers the
     * Retrofit client adds.
     */
    @GET(VolumeApiPaths.ROOT_MENU)
    Call<CTVVolumeRootMenu> getRootMenu();

    // Promotion packages: the body names the parent package; the answer's shape depends on its type.
    @POST(VolumeApiPaths.PACKAGES)
    Call<CTVVolumeRootMenu> getPackages(@Body CTVPromotionPackagesRequestBody body);

    /**
     * Same path and body as getPackages. Gson ignores JSON fields this type lacks and leaves
     * missing ones unset, so a mismatched variant gives a sparse result rather than an error,
     * unless the JSON shapes conflict.
     */
    @POST(VolumeApiPaths.PACKAGES)
    Call<CTVVolumeSongAssetResponse> getPromotionSongs(@Body CTVPromotionPackagesRequestBody body);

    /**
     * Album variant of the PACKAGES call; the request is identical to the song variant.
     */
    @POST(VolumeApiPaths.PACKAGES)
    Call<CTVVolumeAlbumAssetResponse> getPromotionAlbums(@Body CTVPromotionPackagesRequestBody body);

    /**
     * Artist variant; the request is identical, only the reply type changes.
     */
    @POST(VolumeApiPaths.PACKAGES)
    Call<CTVVolumeArtistAssetResponse> getPromotionArtists(@Body CTVPromotionPackagesRequestBody body);

    /**
     * Playlist variant; the request is identical.
     */
    @POST(VolumeApiPaths.PACKAGES)
    Call<CTVVolumePlaylistAssetResponse> getPromotionPlaylists(@Body CTVPromotionPackagesRequestBody body);

    /**
     * Mood variant; the request is identical.
     */
    @POST(VolumeApiPaths.PACKAGES)
    Call<CTVVolumeMoodAssetResponse> getPromotionMoodItems(@Body CTVPromotionPackagesRequestBody body);

    /**
     * Radio songs also come from the PACKAGES path rather than a radio-specific one, so they
     * follow the same body rules as the promotion calls.
     */
    @POST(VolumeApiPaths.PACKAGES)
    Call<CTVVolumeRadioSongsAssetResponse> getRadioSongs(@Body CTVPromotionPackagesRequestBody body);

    /**
     * Reuses the promotion body on the GENRE_PLAY_ALL path, and its reply parses as
     * CTVVolumeSongAssetResponse, the same type as getPromotionSongs.
     */
    @POST(VolumeApiPaths.GENRE_PLAY_ALL)
    Call<CTVVolumeSongAssetResponse> getGenrePlayAll(@Body CTVPromotionPackagesRequestBody body);

    /**
     * Artist radio takes its own CTVArtistRequestBody, not the promotion body, and a different
     * body from getArtistAsset's.
     */
    @POST(VolumeApiPaths.ARTIST_RADIO_KEY)
    Call<CTVVolumeArtistRadioAssetResponse> getArtistRadio(@Body CTVArtistRequestBody body);

    @POST(VolumeApiPaths.ARTIST_KEY)
    Call<CTVGetArtistResponse> getArtistAsset(@Body CTVGetArtistDetailsRequestBody body);

    /**
     * Takes an untyped map, which Gson writes as a JSON object with the map's keys as field names,
     * so the caller alone decides which fields are sent.
     */
    @POST(VolumeApiPaths.ALBUM_DETAILS)
    Call<CTVVolumeAlbumResponse> getAlbumDetails(@Body Map<String, Object> body);

    @POST(VolumeApiPaths.ALBUM_KEY)
    Call<CTVVolumePlaylistForAlbumResponse> getSongsForAlbum(@Body CTVGetSongsForAlbumRequestBody body);

    @POST(VolumeApiPaths.PLAYLIST_KEY)
    Call<CTVVolumePlaylistResponse> getPlaylistDetails(@Body CTVGetPlaylistRequestBody body);

    /**
     * Its body class lives in the request_body package, unlike the other volume bodies here.
     */
    @POST(VolumeApiPaths.PLAYLIST_SONGS_KEY)
    Call<CTVVolumeSongsPlaylistResponse> getPlaylistSongs(@Body CTVGetSongsPlaylistRequestBody body);

    /**
     * Favorites service, relative to its ".../Favorites/" base.
     */
    @POST(VolumeApiPaths.SONGS_PLAYLIST_FOR_USER)
    Call<CTVVolumeSongAssetResponse> getSongsForPlaylist(@Body CTVGetSongsForPlaylistUserRequestBody body);

    @POST(VolumeApiPaths.GET_TOKEN)
    Call<CTVGetSongUrlResponse> getSongUrl(@Body CTVGetSongUrlRequestBody body);

    /**
     * Call<Void> discards any reply body, so success shows only in the HTTP status.
     */
    @POST(VolumeApiPaths.STATISTICS)
    Call<Void> setStatistics(@Body CTVSetStatisticsRequestBody body);

    /**
     * Query parameters, as CTVApi.sendSearch sends the TV search.
     */
    @GET
    Call<CTVMusicSearchResponse> sendSearch(@Url String url, @QueryMap CTVSearchRequestBody body);

    // History service; the category is in the base address (".../RecentlySearch/<category>/").
    @POST
    Call<CTVRecentlySearchedResponse> getRecentlySearch(@Url String url, @Body CTVRecentlySearchRequestBody body);

    /**
     * Songs variant of getRecentlySearch, with the same address rule and body; the reply is parsed
     * as songs.
     */
    @POST
    Call<CTVRecentlySearchedSongsResponse> getRecentlySearchedSongs(@Url String url, @Body CTVRecentlySearchRequestBody body);

    /**
     * Albums variant, with the same URL and body rules.
     */
    @POST
    Call<CTVRecentlySearchedAlbumsResponse> getRecentlySearchedAlbums(@Url String url, @Body CTVRecentlySearchRequestBody body);

    /**
     * Artists variant, with the same URL and body rules.
     */
    @POST
    Call<CTVRecentlySearchedArtistsResponse> getRecentlySearchedArtists(@Url String url, @Body CTVRecentlySearchRequestBody body);

    /**
     * Playlists variant, with the same URL and body rules.
     */
    @POST
    Call<CTVRecentlySearchedPlaylistsResponse> getRecentlySearchedPlaylists(@Url String url, @Body CTVRecentlySearchRequestBody body);

    /**
     * Uses the fixed RECENTLY_PLAYED path, yet takes the recently-search body and returns the song
     * asset type also used by getPromotionSongs.
     */
    @POST(VolumeApiPaths.RECENTLY_PLAYED)
    Call<CTVVolumeSongAssetResponse> getRecentlyPlayed(@Body CTVRecentlySearchRequestBody body);

    // Favorites service: the list at ".../Favorites/", add and remove at ".../Favorites/<category>/".
    @GET
    Call<CTVGetFavoritesListResponse> getFavoritesList(@Url String url);

    @POST
    Call<CTVAddAssetToFavoritesResponse> addAssetToFavorites(@Url String url, @Body CTVRemoveAssetFromFavoritesRequestBody body);

    @HTTP(method = "DELETE", hasBody = true)
    Call<CTVAddAssetToFavoritesResponse> removeAssetFromFavorites(@Url String url, @Body CTVRemoveAssetFromFavoritesRequestBody body);
}
