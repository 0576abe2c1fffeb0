/*
 * Turns an Activity's touch events into swipe and double-tap callbacks on a SimpleGestureListener.
 * filterTouchEvent feeds each event to a GestureDetector that calls back into this class, then
 * rewrites the event's action in place according to gestureMode.
 */
package com.renvanor.infoplay.utility;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class SimpleGestureFilter extends GestureDetector.SimpleOnGestureListener{

    private Activity activity;
    private GestureDetector detector;
    private SimpleGestureListener listener;
    /**
     * Thresholds are compared with absolute x and y travel in pixels and absolute fling velocity;
     * a fling longer than maxDistance on either axis is ignored.
     */
    private int minDistance = 10;
    private int maxDistance = 1550;
    private int minVelocity = 50;
    /**
     * Mode 1 cancels every filtered event; mode 2 cancels only events the detector consumed; any
     * other value leaves actions unchanged.
     */
    private int gestureMode = 2;
    private boolean tapPending = false;
    private boolean enabled = true;

    public SimpleGestureFilter(Activity context,SimpleGestureListener listener){
        activity = context;
        detector = new GestureDetector(activity, this);
        this.listener = listener;
    }

    public void filterTouchEvent(MotionEvent e){
        if(!enabled)
            return;

        // The detector runs first because its callbacks, such as onSingleTapUp, set tapPending for
        // the branches below.
        boolean isEventProcessed = detector.onTouchEvent(e);

        if(gestureMode == 1){
            e.setAction(MotionEvent.ACTION_CANCEL);
        } else if(gestureMode == 2){
            if(e.getAction() == -13){
                // -13 marks a confirmed single tap re-dispatched by onSingleTapConfirmed
                e.setAction(MotionEvent.ACTION_UP);
            } else if( isEventProcessed ){
                e.setAction(MotionEvent.ACTION_CANCEL);
            } else if( tapPending ){
                e.setAction(MotionEvent.ACTION_DOWN);
                tapPending = false;
            }
        }
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        listener.onDoubleTap();
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        // Example: from (100,500) to (120,300) with velocityY -900, yDistance 200 and speed 900
        // pass the vertical test, and y falling gives onSwipe(1); vertical is checked first.
        float xDistance = Math.abs(e1.getX() - e2.getX());
        float yDistance = Math.abs(e1.getY() - e2.getY());

        if(xDistance > this.maxDistance || yDistance > this.maxDistance)
            return false;

        velocityX = Math.abs(velocityX);
        velocityY = Math.abs(velocityY);
        boolean result = false;

        if(velocityY > this.minVelocity && yDistance > this.minDistance){
            if(e1.getY() > e2.getY()){
                listener.onSwipe(1);
            }else{
                listener.onSwipe(2);
            }

            result = true;
        } else if (velocityX > this.minVelocity && xDistance > this.minDistance){
            if(e1.getX() > e2.getX()){
                listener.onSwipe(3);
            }else{
                listener.onSwipe(4);
            }

            result = true;
        }

        return result;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        this.tapPending  = true;
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        // Consuming every double-tap event makes filterTouchEvent cancel them in mode 2.
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if( gestureMode == 2 ){
            e.setAction(-13);
            activity.dispatchTouchEvent(e);
        }

        return false;
    }

    public static interface SimpleGestureListener {
        void onSwipe(int direction);
        void onDoubleTap();
    }
}
