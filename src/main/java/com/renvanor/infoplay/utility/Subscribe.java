/*
 * Keeps one long-lived TCP connection to host and port, sends a request built for userId and
 * passed through Utility.encrypt and Base64, and forwards each received line to a
 * SubscriptionMarkedI listener. restart posts checkConnection, which repeats every 5000 ms and
 * starts a SetupConnection task whenever the socket is null or closed. That task owns the socket
 * while it reads; when it ends, disconnect restarts polling as long as a listener is set, while
 * stop clears the listener and the pending check. The socket field is shared between the Handler's
 * thread and the background task. host, port and userId are read when the task runs, so set them
 * before restart.
 */
package com.renvanor.infoplay.utility;

import android.os.AsyncTask;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.renvanor.infoplay.enums.Notification;
import com.renvanor.infoplay.listener.SubscriptionMarkedI;
import com.renvanor.infoplay.manager.EventLogManager;
import com.renvanor.infoplay.request.RealTimeRequest;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.UnknownHostException;

public class Subscribe{
	
	private static Subscribe instance;
	private String userId;
	private Socket socket;
    /**
     * Handler() binds to the Looper of the thread that creates the instance, so checkConnection
     * runs on that thread.
     */
    private Handler handler = new Handler();
    private SubscriptionMarkedI listener;
    private String host;
    private int port;
    private SetupConnection connection;

    /**
     * Created on the first call, which also fixes the thread the Handler uses.
     */
    public static Subscribe getInstance(){
        if(instance == null){
            instance = new Subscribe();
        }
        return instance;
    }
    
    public void disconnect(){
        try{
            if (socket!= null)
            {
                socket.getOutputStream().close();
                socket.close();
                socket = null;
            }

            // After stop() the listener is null and the link stays down until the next restart().
            if (listener != null)
                restart();
            
        }catch(Exception e){
        	e.printStackTrace();
            EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Exception : " + e.toString());
        }finally{
            EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Socket restarted");
        }
    }

    public void setListener(SubscriptionMarkedI listener){
        this.listener = listener;
    }

    public Subscribe setHost(String host){
        this.host = host;
        return this;
    }
    
    public Subscribe setPort(int port){
        this.port = port;
        return this;
    }
    
    public Subscribe setUserId(String userId){
        this.userId = userId;
        return this;
    }
    
    /**
     * Closing the socket makes a blocked readLine in the running task fail, so that task ends;
     * removing callbacks before posting keeps a single checkConnection loop queued instead of
     * adding another on every call.
     */
    public void restart(){
        try{
            if(socket != null){
                socket.getOutputStream().close();
                socket.close();
                socket = null;
            }

            handler.removeCallbacks(checkConnection);
            handler.post(checkConnection);
            
        }catch(Exception e){
        	e.printStackTrace();
            EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Exception : " + e.toString());
        }finally{
            EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Socket restarted");
        }
    }

    public void stop(){
        Utility.log(Log.INFO, "stop socket");
        // Removing the callback ends polling, and clearing the listener keeps the task's final
        // disconnect from restarting it.
        handler.removeCallbacks(checkConnection);
        
        listener = null;

        EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Socket stopped.");

        if(socket != null){
            closeSocket();
        }
    }
    
    private void openSocket(){
        Utility.log(Log.INFO, "setup socket connection.");
        EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "setup socket connection.");
        // One connection task at a time, on the pool executor: it reads for as long as the link
        // is up and must not hold up the app's other AsyncTasks.
        if (connection != null && connection.getStatus() != AsyncTask.Status.FINISHED)
            return;
        // An AsyncTask runs only once, so each connection needs a new instance.
        connection = new SetupConnection();
        connection.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private Runnable checkConnection = new Runnable(){

        @Override
        public void run() {
            // A closed or null socket starts a new connection and reports onConnectionChanged(true). An
            // open socket reports false. The check then repeats every 5000 ms.
            if(socket != null){
                if(socket.isClosed()){
                    socket = null;
                    openSocket();

                    if(listener != null){
                        listener.onConnectionChanged(true);
                    }
                }else{
                    if(listener != null){
                        listener.onConnectionChanged(false);
                    }
                }
            }else{
                Utility.log(Log.ERROR, "socket is null");
                EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "socket is null");
                openSocket();

                if(listener != null){
                    listener.onConnectionChanged(true);
                }
            }
            // Reposts itself after every branch, so polling continues until stop or restart
            // removes it.
            handler.postDelayed(this, 5000);
        }
    };
    
    private void closeSocket(){
        try{
            if(socket != null){
                socket.close();
                socket = null;
            }
        }
        catch(IOException e){
        	e.printStackTrace();
            EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Error : " + e.toString());
        }finally{
            // The field is cleared even when close throws, so checkConnection treats the socket as
            // gone.
            socket = null;
            EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Socket closed");
        }
    }
    
    /**
     * Runs one whole session off the main thread: build and send the request, then read lines
     * until the server closes the stream or the read times out or fails; onProgressUpdate hands
     * the results to the listener on the main thread.
     */
    private class SetupConnection extends AsyncTask<Void, String, Void> {

		@Override
		protected Void doInBackground(Void... arg0) {
			try{
				RealTimeRequest req = new RealTimeRequest("0", userId, "JSON", Notification.ALL.getValue());
				String jsonReq = Utility.toJsonObject(req).toString();
				byte[] encReq = Utility.encrypt(jsonReq);
				// NO_WRAP keeps the encoded request on one line, so println sends it as a single
				// newline-terminated line.
				String jsonEncReq = Base64.encodeToString(encReq, Base64.NO_WRAP);

                // Written from this background thread while checkConnection reads it on the
                // Handler's thread.
                socket = new Socket(host, port);
                // 30 * 60 * 1000 = 1,800,000 ms: 30 minutes without data makes readLine throw,
                // which ends the session through the catch.
                socket.setSoTimeout(30 * 60 * 1000);
                Utility.log(Log.DEBUG, "Socket initialized");
                EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Socket initialized");

                // The "200" status maps to onConnectionChanged(false) in onProgressUpdate.
                publishProgress("200");

                try {
                    // Auto-flush makes println send the request at once.
                    PrintWriter out = new PrintWriter(new BufferedWriter(new OutputStreamWriter(socket.getOutputStream())), true);
                    final BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

                    out.println(jsonEncReq);

                    // finalText only collects the lines for the debug log after the loop.
                    String finalText = "";
                    String text;

                    while((text = in.readLine()) != null){
                        finalText += text;
                        Utility.log(Log.DEBUG, "text " + text);
                        if(text != null){
                            publishProgress(text);
                        }else{
                            EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Result : null");
                        }
                    }

                    Utility.log(Log.DEBUG, "finalText " + finalText);
                    EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Can't read. Out of loop");

                } catch (Exception e) {
                    Utility.log(Log.ERROR,"Error: " + e);
                    EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Error : " + e.toString());
                }finally{
                    Utility.log(Log.DEBUG,"Closed");
                    // Clearing the socket here lets the next checkConnection run open a new one.
                    closeSocket();
                }

            } catch (UnknownHostException e) {
                Utility.log(Log.ERROR,"UnknownHostException: " + e);
                EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "UnknownHostException: " + e.toString());

            } catch (IOException e) {
                Utility.log(Log.ERROR,"IOException: " + e);
                EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "IOException: " + e.toString());

            } catch(Exception e){
                Utility.log(Log.ERROR,"Exception: " + e);
                EventLogManager.getInstance().trace(EventLogManager.SOCKET_INFO, "Exception: " + e.toString());

            }finally{
            	// disconnect always runs when the task ends, whether it succeeded or failed.
            	// Through restart it schedules a fresh connection check, unless stop() ran.
            	Subscribe.this.disconnect();
            }

            Utility.log(Log.INFO,"Returned.");
            // Passing null as the varargs array gives onProgressUpdate a null values, so no
            // callback fires.
            publishProgress(null);

			return null;
		}

        @Override
        protected void onProgressUpdate(String... values)
        {
            // Runs on the main thread: a line equal to "100" or "200" is read as a status and
            // never passed on as a message.
            if(listener != null && values != null){
            	if(values[0].equals("100")){
            		listener.onConnectionChanged(true);
            	}else if(values[0].equals("200")){
            		listener.onConnectionChanged(false);
            	}else{
            		listener.onMessageReceived(values[0]);
            	}
            }
        }
		
	}
}
