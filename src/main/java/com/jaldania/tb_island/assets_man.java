/*
 * Copies bundled assets into the app's files directory when their digests change, then tells the
 * game through an async social event. Init starts a thread that runs checkAndCopy, then polls on
 * the time timer every second until the native runner library reports it is loaded. At that point
 * it cancels the timer and posts a map whose id is "assets_copy". checkAndCopy compares a digest
 * JSON shipped in assets with a saved copy in the files directory, copies each entry whose digest
 * differs via assetToFile, and rewrites the saved digest. All reads of bundled assets go through
 * the shared AssetManager am.
 */
package com.jaldania.tb_island;

import android.content.res.AssetManager;
import android.util.Log;

import strings.StringFormat;

import com.yoyogames.runner.RunnerJNILib;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class assets_man extends RunnerSocial
{
public static String TAG = "yoyo"; 
/**
 * Event type passed to CreateAsynEventWithDSMapTs for every "assets_copy" notification.
 */
private static final int EVENT_OTHER_SOCIAL = 70;
private int status=0;
/**
 * Evaluated when the instance is constructed, so RunnerActivity.CurrentActivity must already be
 * set by then.
 */
private AssetManager am = RunnerActivity.CurrentActivity.getAssets();

     @Override
     public void Init() 
     {
			 // Runs on a separate thread, so Init returns without waiting for the copy; the poll
			 // timer is only scheduled after checkAndCopy returns.
			 new Thread() {
                 public void run() {
					checkAndCopy(0);

					// poll until the native runner library is loaded, then notify the game
					time.schedule(new TimerTask() {
							@Override
							public void run()
								{
							if (RunnerJNILib.bool_loadLibrary) {
								if (time != null)
									{
									time.cancel();
									time.purge();
									time = null;
									}
	
								// The game identifies this event by the id "assets_copy".
								int stringMap1 = RunnerJNILib.jCreateDsMapTs(null, null, null);
								RunnerJNILib.DsMapAddStringTs(stringMap1, "id", "assets_copy");
								RunnerJNILib.CreateAsynEventWithDSMapTs(stringMap1, EVENT_OTHER_SOCIAL);
								}
							}
						}, 1000, 1000);  			
					
				 }
			}.start();
				
				

      }

     
     /**
      * Reads an asset as text and returns "" if opening or reading throws; checkAndCopy treats ""
      * as a missing digest.
      */
     private String assetTextLoad(String path)
     	{
        String result = "";
        
        try {
			InputStream is = am.open(path);
			if (is != null)
            	{ 
				BufferedReader reader = new BufferedReader(new InputStreamReader(is)); 
                String temp = ""; 
                StringBuilder sb = new StringBuilder(); 
				
                while ((temp = reader.readLine()) != null) 
                	{
                    // Line terminators are dropped, so "a\nb" becomes "ab"; this is harmless for
                    // JSON.
                    sb.append(temp); 
                    }
				result = sb.toString();
				is.close();
            	}    
        	}
        catch (Exception e) 
        	{
        	  Log.e(TAG,e.toString());
        	}	

        return result;
     	}

     
     /**
      * Returns 1 on success and 0 when opening, reading or writing throws.
      */
     private int assetToFile(String _asset_filename, String _savefile)
     	{	
        // Try-with-resources closes the asset stream on both success and failure.
        try (InputStream is = am.open(_asset_filename)) {
            File file = new File(_savefile); 
            // Parent directories are created only for a new file; an existing file is truncated
            // when FileOutputStream opens it.
            if(!file.exists())
        		file.getParentFile().mkdirs(); 
            file.createNewFile();
            try (FileOutputStream fos = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];  
            
            while (true) 
            	{  
                    int length = is.read(buffer);  
                    // read returns -1 at end of stream, which ends the loop.
                    if (length <= 0)   
                        break;  
                    else  
                        fos.write(buffer, 0, length);  
                }  

			 fos.flush();  
            }
        } catch (Exception e) {  
        		Log.e(TAG,e.toString());
        
                return 0;  
            }  

       return 1;
     	}


	/**
	 * Returns "" when the file is absent or reading throws, joining lines without separators.
	 */
	private String fileTextLoad(String _filename)
     	{
        String result = "";
        File load_file = new File(_filename);
        if(load_file.exists())
        	{
			try (BufferedReader br = new BufferedReader(new FileReader(load_file))) {
				String line;
		
				StringBuilder text = new StringBuilder();

				while ((line = br.readLine()) != null)   
					text.append(line);

				result = text.toString();
				}
        	catch (Exception e) 
        		{ 
        		Log.e(TAG,e.toString());
        		}
        	}
        return result;
     	}

     /**
      * Returns 1 on success and 0 if creating or writing throws; closing the writer also flushes
      * and closes fos.
      */
     private int fileTextSave(String _filename, String _string)
     	{
		File file = new File(_filename);

		if(!file.exists())
			file.getParentFile().mkdirs();
		try {
			file.createNewFile();
		
			FileOutputStream fos = new FileOutputStream(file);
			OutputStreamWriter writer = new OutputStreamWriter(fos);
	 
			writer.append(_string);
			writer.close();
     
			fos.flush();
			fos.close();      
			}
		catch (Exception e) 
			{
       		Log.e(TAG,e.toString());
			return 0;
			}
		return 1;
     	}


     public Timer time = new Timer();



    /**
     * Returns -1 when the digest asset is missing or unparsable, 1 when at least one entry needed
     * copying, and 0 otherwise.
     */
    public double checkAndCopy(double async) {
        Log.i(TAG,"Assets installer.");
        int doSave = 0;

        // The same name locates the shipped digest in assets and the saved digest under the files
        // directory.
        String digestAsset = "com.jaldania.tb_island_assets_digest1.json";

        String jsonAssets = assetTextLoad(digestAsset);
        if (jsonAssets.equals(""))
        {
            Log.i(TAG,"Error: no hashfile");
            return -1;
        }

        Map<String, Object> assetHash = null;
        Gson gson;

        try
        {
            gson = new Gson();
            assetHash = (Map<String, Object>) gson.fromJson(jsonAssets, HashMap.class);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        if (assetHash == null)
        {
            Log.i(TAG,"Error: no hashfile");
            int stringMap1 = RunnerJNILib.jCreateDsMapTs(null, null, null);
            RunnerJNILib.DsMapAddStringTs(stringMap1, "id", "assets_copy");
            RunnerJNILib.CreateAsynEventWithDSMapTs(stringMap1, EVENT_OTHER_SOCIAL);
            return -1;
        }

        String writePath = RunnerJNILib.ms_context.getFilesDir().getAbsolutePath()+ File.separator;
        // On a first run the saved file is absent, so "" is parsed; Gson returns null for it,
        // which triggers a full extract.
        String jsonFile = fileTextLoad(StringFormat.concat(writePath, digestAsset));
        Map<String, Object> fileHash = null;
        try
        {
            gson = new Gson();
            fileHash = (Map<String, Object>) gson.fromJson(jsonFile, HashMap.class);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        int countExtracted = 0;
        if (fileHash == null)
        {
            fileHash = new HashMap<>();
            Log.i(TAG,"Perform full extract.");
            doSave = 1;
        }

        for (Map.Entry<String, Object> entry : assetHash.entrySet())
        {
            String key = entry.getKey();
            String value = (String)entry.getValue();

            // Example: shipped {"a.png":"x1"} against saved {"a.png":"x0"} copies a.png and counts
            // 1.
            if (!fileHash.containsKey(key) || !value.equals(fileHash.get(key)))
            {
                countExtracted++;
                // The new digest is recorded only after a successful copy, so a failed copy is
                // tried again next run.
                if (assetToFile(key, writePath+key ) == 1)
                    fileHash.put(key,value);
            }
        }

        // countExtracted counts attempted copies, including failed ones, so any attempt rewrites
        // the saved digest; doSave only selects the log wording.
        if (countExtracted > 0)
        {
            if (doSave == 0)
                Log.i(TAG,"Updated "  + String.valueOf(countExtracted) + " file(s).");
            else
                Log.i(TAG,"Extracted " + String.valueOf(countExtracted) + " file(s).");

            gson = new Gson();
            String writeAssetDigest = gson.toJson(fileHash);

            fileTextSave(StringFormat.concat(writePath, digestAsset), writeAssetDigest);

            return 1;
        }
        else
            Log.i(TAG,"Assets not changed.");

        return 0;
    }



     

};
