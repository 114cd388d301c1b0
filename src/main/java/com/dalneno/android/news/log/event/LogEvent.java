/*
 * Builds one analytics log record and turns it into a JSON string. A LogEvent holds the action,
 * resource type, resource id and start time, plus an optional DetailElement and an ExtraElement
 * that toJsonString always writes. The static helpers build those two parts; the extra part reads
 * gid, country code and language from the running application's mob config. toJsonString nests
 * each part's own toJson output under "data" and "extra". All three types are Serializable, so a
 * record can be passed along as an object before it is turned into JSON.
 */
package com.dalneno.android.news.log.event;

import android.support.annotation.NonNull;

import com.dalneno.android.news.NewsApplication;
import com.dalneno.base.android.mob.AMApplication;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LogEvent implements Serializable{

    private int action;

    private int resType;

    /**
     * Written as "time"; it comes from the caller, or from System.currentTimeMillis() in the
     * four-argument public constructor.
     */
    private long actionStarTime;
    private long resId;

    private DetailElement data;

    private ExtraElement extra;

    /**
     * Shared by both public constructors. Its order is resId then time, while the six-argument
     * public constructor takes time then resId and swaps them when it delegates.
     */
    private LogEvent(@NonNull int action,@NonNull int resType,@NonNull long resId,@NonNull long actionStarTime){
        this.action = action;
        this.resType = resType;
        this.resId = resId;
        this.actionStarTime = actionStarTime;
    }

    public LogEvent(@NonNull int action,@NonNull int resType,@NonNull long actionStarTime,@NonNull long resId,DetailElement data,ExtraElement extra){
        this(action,resType,resId,actionStarTime);
        this.data = data;
        this.extra = extra;
    }

    /**
     * Stamps the event with the current clock time and leaves data null, so toJsonString leaves
     * out the "data" key.
     */
    public LogEvent(@NonNull int action,@NonNull int resType,@NonNull long resId,ExtraElement extra){
        this(action,resType,resId,System.currentTimeMillis());
        this.extra = extra;
    }

    public static DetailElement getLoggerDetailElement(long starTime,int scale,int offline){
        return new DetailElement(starTime,scale,offline);
    }

    /**
     * Builds a detail with offline 0 and no scale, so its JSON has only "staytime" and "offline".
     */
    public static DetailElement getLoggerDetailElement(long starTime){
        return new DetailElement(starTime, 0);
    }

    public static ExtraElement getLoggerExtraElement(long logId){
        return getLoggerExtraElement(logId,null);
    }

    /**
     * The caller's map entries are added after the four standard keys, so a caller key such as
     * "cc" replaces the standard value. The cast expects the application instance to be a
     * NewsApplication.
     */
    public static ExtraElement getLoggerExtraElement(long logId,Map<String,String> extra){
        NewsApplication app = (NewsApplication) AMApplication.getInstance();
        long gid = app.getMobConfig().getGid();
        String cc = app.getMobConfig().getCountryCode();
        String lan1 = app.getMobConfig().getLanguage();
        return new ExtraElement(gid,logId,cc,lan1,extra);
    }

    public static class DetailElement implements Serializable{

        private long stayTime;

        private int scale;

        private int offline;

        /**
         * True only after the three-argument constructor; it decides whether toJson writes
         * "scale".
         */
        private boolean hasScale;

        DetailElement(long stayTime,int scale,int offline){
            this.stayTime = stayTime;
            this.scale = scale;
            this.offline = offline;
            this.hasScale = true;
        }

        DetailElement(long stayTime,int offline){
            this.stayTime = stayTime;
            this.hasScale = false;
            this.offline = offline;
        }
        public JSONObject toJson(){
            JSONObject json = new JSONObject();
            try {
                json.put("staytime",stayTime);
                if (hasScale){
                    // Scale is capped at 100 on output only: a stored 130 is written as 100, while
                    // 40 stays 40.
                    json.put("scale",scale > 100 ? 100 : scale);
                }
                json.put("offline",offline);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return json;
        }
    }

    public static class ExtraElement implements Serializable{

        private Map<String,String> map;

        ExtraElement(@NonNull long gid,@NonNull long logid,@NonNull String cc,@NonNull String lan1,Map<String,String> map){
            this.map = new HashMap<>();
            this.map.put("logid",String.valueOf(logid));
            // String.valueOf turns a null country code into the text "null", whereas lan1 is
            // stored exactly as given.
            this.map.put("cc",String.valueOf(cc));
            this.map.put("gid",String.valueOf(gid));
            this.map.put("lan1",lan1);
            // A null or empty caller map adds nothing beyond the four standard keys.
            if (map != null && !map.isEmpty()){
                this.map.putAll(map);
            }
        }

        public JSONObject toJson(){
            JSONObject json = new JSONObject();
            try {
                for (Map.Entry<String,String> kv : map.entrySet()){
                    json.put(kv.getKey(),kv.getValue());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return json;
        }
    }

    public String toJsonString(){
        JSONObject json = new JSONObject();
        try {
            json.put("action",action);
            json.put("restype",resType);
            json.put("resid",resId);
            json.put("time",actionStarTime);
            if (data != null){
                json.put("data",data.toJson());
            }
            // The broad catch below means any failure while building prints a stack trace and
            // still returns the fields put up to that point.
            json.put("extra",extra.toJson());
        }catch (Exception t){
            t.printStackTrace();
        }
        return json.toString();
    }
}
