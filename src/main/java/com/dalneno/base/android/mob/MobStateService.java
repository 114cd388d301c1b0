/*
 * Service that loads callback objects listed in the XML resource given by the application's
 * getServiceParts, then forwards each start intent and its own destruction to them, in document
 * order. Each state element's name is a class name, instantiated by reflection through a
 * constructor that takes one AMApplication. START_STICKY lets the system restart the service with
 * a null intent, which onStart ignores.
 */
package com.dalneno.base.android.mob;

import android.app.Service;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.IBinder;

import org.xmlpull.v1.XmlPullParser;

import java.lang.reflect.Constructor;
import java.util.ArrayList;

public class MobStateService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Filled once in onCreate; an exception partway through parsing keeps the callbacks created
     * before it.
     */
    private ArrayList<MobServiceCallback> stateHandlers = new ArrayList<MobServiceCallback>();

    @Override
    public void onCreate() {
        try{
            initStates();
        }catch (Exception e){
            e.printStackTrace();
        }
        if(MobLog.DEBUG) MobLog.e("MobStateService", "------------------MobStateService create over");
    }

    /**
     * 初始化状态配置
     *
     * @throws Exception
     */
    private void initStates() throws Exception {
        // The application instance may not exist yet, for example if this service starts before
        // startup; then no callbacks are loaded.
        AMApplication mApp = AMApplication.getInstance();
        if(mApp==null){
            return;
        }
        if(mApp.getServiceParts() == 0){
            return;
        }
        XmlResourceParser xmlNode = getResources().getXml(mApp.getServiceParts());
        try {
        String tagName = "state";
        int eventType = xmlNode.getEventType();
        Class<?> stateClazz;
        while (eventType != XmlPullParser.END_DOCUMENT) {
            switch (eventType) {
                case XmlPullParser.START_DOCUMENT:
                    break;
                case XmlPullParser.END_DOCUMENT:
                    break;
                case XmlPullParser.START_TAG:
                    String mTagName = xmlNode.getName();
                    if (mTagName.equals(tagName)) {
                        String key = xmlNode.getAttributeValue(null, "key");
                        String name = xmlNode.getAttributeValue(null, "name");
                        if (key != null && name != null) {
                            stateClazz = Class.forName(name);
                            // The class must have a public constructor taking exactly
                            // AMApplication, or getConstructor throws and parsing stops.
                            Constructor<?> costructor = stateClazz.getConstructor(AMApplication.class);
                            MobServiceCallback serviceCallback =  (MobServiceCallback) costructor.newInstance(mApp);
                            stateHandlers.add(serviceCallback);
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    break;
            }
            eventType = xmlNode.next();
        }
        } finally {
            xmlNode.close();
        }
    }

    @Override
    public void onStart(Intent paramIntent, int paramInt) {
        // Requests without an action are ignored, including the null intent of a sticky restart.
        if(paramIntent==null||paramIntent.getAction()==null){
            return;
        }
        if(MobLog.DEBUG) MobLog.e("MobStateService", "------------------intent.getAction(): "+ paramIntent.getAction());
        // Every callback receives every request and chooses by the action itself; one callback's
        // exception does not stop the others.
        for(MobServiceCallback serviceCallback : stateHandlers){
            try{
                serviceCallback.handleServiceRequest(paramIntent, paramInt);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @Override
    public int onStartCommand(Intent paramIntent, int i, int paramInt) {
        onStart(paramIntent, paramInt);
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Each callback is told of the exit separately, so one failure does not skip the rest.
        for(MobServiceCallback serviceCallback : stateHandlers){
            try{
                serviceCallback.handleServiceExit();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
