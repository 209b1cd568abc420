/*
 * Turns one album JSON object into an AlbumNew, choosing the key layout by the source code given
 * to the constructor and read back through getFrom(). The two channel-list codes share one mapping
 * of short list keys such as title, icon, count and isend, and the Dolby code also marks the album
 * as Dolby. Every other code, including the default COMMON_DETAILS, uses the detail layout with
 * keys such as nameCn, picCollections and nowEpisodes. A null object yields null rather than an
 * empty bean.
 */
package com.letv.sdk.yisou.video.play.parse;

import com.letv.sdk.yisou.video.play.bean.AlbumNew;

import org.json.JSONException;
import org.json.JSONObject;

public class AlbumNewParse extends LetvMobileParser<AlbumNew> {

    /**
     * Without an argument the parser reads the detail layout, since COMMON_DETAILS matches no
     * channel-list case and falls to the default branch.
     */
    public AlbumNewParse(){
        super(FROM.COMMON_DETAILS);
    }
    
    /**
     * The code should be one of the FROM constants; any value that is not a channel-list code is
     * treated as the detail layout.
     */
    public AlbumNewParse(int from) {
        super(from);
    }
    
    @Override
    public AlbumNew parse(JSONObject object) throws JSONException {
        AlbumNew data = null;
        if(null != object){
            data = new AlbumNew();
            switch (this.getFrom()) {
            case FROM.DOLBY_CHANNEL_LIST:
                // With no break, a Dolby list item falls through into the common list mapping, so
                // it gets every list field plus the Dolby flag set to 1.
                data.setIsDolby(1);
            case FROM.COMMON_CHANNEL_LIST:
                data.setId(this.getInt(object, "id"));
                data.setNameCn(this.getString(object, "title"));
                data.setSubTitle(this.getString(object, "subtitle"));
                data.setPic(this.getString(object, "icon")) ;
                // When the key is absent, each sized icon is set to null explicitly rather than
                // read through getString.
                if(has(object, "icon_400x300")){
                    data.setIcon_400_300(getString(object, "icon_400x300"));
                }else{
                    data.setIcon_400_300(null);
                }
                if(has(object, "icon_200x150")){
                    data.setIcon_200_150(getString(object, "icon_200x150"));
                }else{
                    data.setIcon_200_150(null);
                }
                data.setScore(this.getFloat(object, "score"));
                data.setCid(this.getInt(object, "cid")) ;
                data.setType(this.getInt(object, "type"));
                data.setAt(this.getInt(object, "at")) ;
                data.setReleaseDate(this.getString(object, "year"));
                data.setNowEpisodes(this.getInt(object, "count")) ;
                data.setIsEnd(this.getInt(object, "isend"));
                data.setDuration(this.getLong(object, "time_length")) ;
                data.setDirectory(this.getString(object, "director"));
                data.setStarring(this.getString(object, "actor")) ;
                data.setDescription(this.getString(object, "intro")) ;
                data.setArea(this.getString(object, "area")) ;
                data.setStyle(this.getString(object, "style"));
                data.setPlayTv(this.getString(object, "tv"));
                data.setSchool(this.getString(object, "rcompany"));
                data.setJump(this.getInt(object, "needJump"));
                if(has(object,"pay")){
                   int pay = this.getInt(object, "pay");
                    data.setPay(0);
                    if(pay != 1){
                        data.setPay(1);
                    }
                }else{
                    data.setPay(0);
                }
                // A positive aid is kept, while a missing, zero or negative aid falls back to the
                // album id. For example, aid 0 with id 1024 gives aid 1024, so the list branch
                // never leaves aid unset.
                if(has(object,"aid")){
                    int aid = this.getInt(object, "aid");
                    if(aid > 0){
                        data.setAid(aid);
                    }else{
                        data.setAid(data.getId());
                    }
                }else{
                    data.setAid(data.getId());
                }
                // filmstyle is written only when present, so an absent key leaves the bean's
                // default untouched.
                if(has(object, "filmstyle")){
                    data.setFilmstyle(this.getInt(object,"filmstyle"));
                }
                break;
            default://剧集详情(新版)
                // The detail layout reads id as a long, while the list layout above reads it as an
                // int.
                data.setId(this.getLong(object, "id"));
                data.setNameCn(this.getString(object, "nameCn"));
                data.setAlbumType(this.getString(object, "albumType"));
                data.setSubTitle(this.getString(object, "subTitle"));
                // Only the 150*200 entry of the picture collection becomes the main picture, and
                // other sizes in picCollections are not read here.
                JSONObject bojsonObject = this.getJSONObject(object, "picCollections");
                data.setPic(this.getString(bojsonObject, "150*200"));
                data.setScore(this.getFloat(object, "score"));
                data.setCid(this.getInt(object, "cid"));
                data.setType(this.getInt(object, "type"));
                data.setAt(this.getInt(object, "at"));
                data.setReleaseDate(this.getString(object, "releaseDate"));
                data.setPlatformVideoNum(this.getInt(object, "platformVideoNum"));
                data.setEpisode(this.getInt(object, "episode"));
                data.setNowEpisodes(this.getInt(object, "nowEpisodes"));
                data.setIsEnd(this.getInt(object, "isEnd"));
                data.setDuration(this.getLong(object, "duration"));
                data.setDirectory(this.getString(object, "directory"));
                data.setStarring(this.getString(object, "starring"));
                data.setDescription(this.getString(object, "description"));
                data.setArea(this.getString(object, "area"));
                data.setLanguage(getString(object, "language"));
                data.setInstructor(getString(object, "instructor"));
                data.setSubCategory(getString(object, "subCategory"));
                data.setStyle(this.getString(object, "style"));
                data.setPlayTv(this.getString(object, "playTv"));
                data.setSchool(this.getString(object, "school"));
                data.setControlAreas(getString(object, "controlAreas"));
                data.setDisableType(getInt(object, "disableType"));
                data.setPlay(this.getInt(object, "play"));
                data.setJump(this.getInt(object, "jump"));
                data.setPay(this.getInt(object, "pay"));
                data.setDownload(this.getInt(object, "download"));
                data.setTag(this.getString(object, "tag"));
                data.setTag(getString(object, "tag"));
                data.setTravelType(getString(object,"travelType"));
                break;
            }
            
        }
        return data;
    }

    /**
     * Source codes that select the JSON layout in parse; only the two list codes have their own
     * case.
     */
    public interface FROM {
        /**普通列表*/
        int COMMON_CHANNEL_LIST = 259;
        /**杜比列表*/
        int DOLBY_CHANNEL_LIST = 272;
        /**详情*/
        int COMMON_DETAILS = 261;
    }
}
