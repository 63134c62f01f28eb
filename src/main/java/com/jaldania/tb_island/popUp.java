/*
 * Works through the object returned by c_2.k for the current activity: it is kept in
 * mAppUpdateManager, a success listener is registered on the task from its a() method, and all
 * further work happens in those callbacks. Init_popUp, when the info's b field is 11, posts a
 * request for this package through the manager's inner objects. popUP_update picks a mode from the
 * priority and reports the outcome to the game as an async ds map with id "Update".
 */
package com.jaldania.tb_island;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.yoyogames.runner.RunnerJNILib;

import k3.c_2;
import k3.e_2;
import k3.h_2;
import k3.l_2;
import k3.n_2;

import l3.p_2;

import a7.u_2;

import android.content.IntentSender;
import android.util.Log;

public class popUp extends RunnerSocial {
  
  /**
   * Replaced on each call to either method, and the callbacks read this field only when they run,
   * so a later call changes the object that an earlier pending callback uses.
   */
  private k3.b_2 mAppUpdateManager;
  private static final int RC_APP_UPDATE = 11;
  /**
   * Async event type for every ds map sent here, the same 70 that the other classes pass as a
   * literal.
   */
  private static final int EVENT_OTHER_SOCIAL = 70;
  
public void Init_popUp(){
  
  mAppUpdateManager = c_2.k(RunnerActivity.CurrentActivity);
	Log.i("yoyo", "Begin autoupdate installation1.");
  if (mAppUpdateManager != null) {
	  Log.i("yoyo", "Begin autoupdate installation2.");
      ((e_2)mAppUpdateManager).a().addOnSuccessListener(new OnSuccessListener<k3.a_2>() {
          @Override
          public void onSuccess(final k3.a_2 appUpdateInfo) {
              // Only b equal to 11 enters this branch; any other value does nothing.
              if (appUpdateInfo.b == 11) {
            	  Log.i("yoyo", "Begin autoupdate installation.");
            	  // finish installing the already downloaded update
            	  e_2 manager = (e_2) mAppUpdateManager;
            	  String packageName = manager.b.getPackageName();
            	  l_2 service = manager.a;
            	  p_2 messenger = service.a;
            	  // With no messenger nothing is posted. Instead, code -9 is logged under PlayCore
            	  // when that tag allows ERROR, and a failed task with the same code is built.
            	  if (messenger == null) {
            		  Object[] args = {-9};
            		  u_2 logger = l_2.e;
            		  if (Log.isLoggable("PlayCore", Log.ERROR)) {
            			  Log.e("PlayCore", u_2.g(logger.b_4, "onError(%d)", args));
            		  }
            		  Tasks.forException(new m3.a_2(-9, 1));
            	  } else {
            		  Object[] args = {packageName};
            		  l_2.e.e("completeUpdate(%s)", args);
            		  // One completion source fills both middle arguments of both h_2 objects;
            		  // requestTask is wrapped inside dispatchTask, and only dispatchTask is
            		  // posted.
            		  TaskCompletionSource source = new TaskCompletionSource<>();
            		  h_2 requestTask = new h_2(service, source, source, packageName, 1);
            		  h_2 dispatchTask = new h_2(messenger, source, source, requestTask, 2);
            		  messenger.a().post(dispatchTask);
            		  source.getTask();
            	  }
              }
          }
      });
    } 
}
  
/**
 * A _priority of exactly 1.0 uses mode 1 and reports Immediate_close; any other value uses mode 0
 * and reports Flexible_close. When a is not 2 the event is Last_ver. A null result from
 * appUpdateInfo.a(...) or a SendIntentException sends no event at all.
 */
public void popUP_update(double _priority) {
	      mAppUpdateManager = c_2.k(RunnerActivity.CurrentActivity);
	      ((e_2)mAppUpdateManager).a().addOnSuccessListener(new OnSuccessListener<k3.a_2>() {
	      
	      @Override
	            public void onSuccess(final k3.a_2 appUpdateInfo) {
	                if (appUpdateInfo.a == 2) {
	                	
	                	if (_priority == 1.0){
	                		if (appUpdateInfo.a(n_2.a(1)) != null) {
								
		                        try {
									
									((e_2)mAppUpdateManager).b(appUpdateInfo, 1, RunnerActivity.CurrentActivity);
									
		                            // Sent as soon as b() returns without throwing, not when the
		                            // flow it started ends.
		                            int asyncMap1 = RunnerJNILib.jCreateDsMapTs(null, null, null); // create a new ds map
		                            RunnerJNILib.DsMapAddStringTs(asyncMap1, "id", "Update");
		                            RunnerJNILib.DsMapAddStringTs(asyncMap1, "event", "Immediate_close");
				        			RunnerJNILib.CreateAsynEventWithDSMapTs(asyncMap1, EVENT_OTHER_SOCIAL);

								} catch ( IntentSender.SendIntentException e) {
									Log.e("yoyo", "Error launching pending intent for register request", e);
								}     
		                    }	
	      
	                	}
	                    else{
	                    	if (appUpdateInfo.a(n_2.a(0)) != null) {
								
		                        try {
									
									((e_2)mAppUpdateManager).b(appUpdateInfo, 0, RunnerActivity.CurrentActivity);
									
		                            int asyncMap1 = RunnerJNILib.jCreateDsMapTs(null, null, null); // create a new ds map
		                            RunnerJNILib.DsMapAddStringTs(asyncMap1, "id", "Update");
		                            RunnerJNILib.DsMapAddStringTs(asyncMap1, "event", "Flexible_close");
				        			RunnerJNILib.CreateAsynEventWithDSMapTs(asyncMap1, EVENT_OTHER_SOCIAL);
				        			
								} catch ( IntentSender.SendIntentException e) {
									Log.e("yoyo", "Error launching pending intent for register request", e);
								}     
		                    }	
	                    	
	                    }
	                    
	                }
	                else{
	  	                    	
	  	                    	int asyncMap1 = RunnerJNILib.jCreateDsMapTs(null, null, null); // create a new ds map
		                        RunnerJNILib.DsMapAddStringTs(asyncMap1, "id", "Update");
		                        RunnerJNILib.DsMapAddStringTs(asyncMap1, "event", "Last_ver");
				        		RunnerJNILib.CreateAsynEventWithDSMapTs(asyncMap1, EVENT_OTHER_SOCIAL);

	                }
	      }});
		 
	 	
		
	}
}
