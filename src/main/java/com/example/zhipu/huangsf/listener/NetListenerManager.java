/*
 * Keeps one static list of network-state listeners; code that sees connectivity change fetches the
 * list and calls each listener's disconnect or refresh method.
 */
package com.example.zhipu.huangsf.listener;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class NetListenerManager {

	private static final String TAG = "NetListenerManager";

	private static List<NetStateListener> stateListeners = new ArrayList<NetStateListener>();


	public static void registerListener(Context context, NetStateListener listener) {
		// Index 0 puts the newest listener first; registering one twice keeps both.
		stateListeners.add(0, listener);
	}

	public static void removeListener(NetStateListener listener){
		stateListeners.remove(listener);
	}

	public static List<NetStateListener> getListener(){
		return stateListeners;
	}

	public interface NetStateListener {

		public void netDisConnect();

		public void refershNetData();
		
	}

}
