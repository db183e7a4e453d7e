/*
 * Keeps one shared, static camera position and eases its vertical coordinate toward a destination
 * each frame. set_dest_pos_y starts a scroll and arms a one-second pause, and update moves ms_posY
 * toward ms_dest_y with a speed that itself eases toward a target proportional to the remaining
 * distance. Once the destination is reached and the pause has run out, update drifts the camera
 * toward smaller y at the idle speed, dragging the destination along. set_pos and set_pos_y jump
 * at once and cancel any scroll by making the destination equal the new position.
 */
package com.telrevan.flashlight.object;

public class Camera 
{
	/**
	 * Upper bound, in pixels per second, for the scroll target speed in either direction;
	 * ms_initial_idle_speed serves as the lower bound.
	 */
	private static final float ms_camera_speed = 510.0f; // pixel per second.
	public static final float ms_initial_idle_speed = 10.0f;
	public static final float ms_max_add_idle_speed = 45.0f;
	/**
	 * Seconds that set_dest_pos_y lets the camera rest after reaching its destination before the
	 * idle drift begins.
	 */
	private static final float ms_max_scroll_stop_count = 1.0f;
	
	private static float ms_posX = 0.0f;
	private static float ms_posY = 0.0f;
	private static float ms_dest_y = ms_posY;
	private static float ms_idle_speed = 60.0f;
	private static float ms_scroll_stop_count = 1.0f;
	/**
	 * Signed current speed in pixels per second; negative means moving toward smaller y, and the
	 * idle drift leaves it at minus the idle speed.
	 */
	static float ms_cur_camera_speed = 0.0f;
	
	public static float pos_x()
	{
		return ms_posX;
	}
	
	public static float pos_y()
	{
		return ms_posY;
	}
	
	public static void reset()
	{
		ms_posX = 0.0f;
		ms_posY = 0.0f;
		ms_dest_y = ms_posY;
		ms_idle_speed = ms_initial_idle_speed;
		ms_scroll_stop_count = 1.0f;
		ms_cur_camera_speed = 0.0f;
	}
	
	public static void set_idle_speed(float speed)
	{
		ms_idle_speed = speed;
	}

	/**
	 * Called once per frame with the frame time in seconds; exactly one of three branches runs,
	 * chosen by the sign of the remaining distance to ms_dest_y.
	 */
	public static void update(float elapsed_second)
	{
		// difference    dest_speed
		//    100           510
		//    20            102
		//    -100         -510
		//    -20          -102		
		float difference_y = 0.0f;
		float dest_camera_speed = 0.0f;
		float amount = 0.0f;
		
		if(ms_dest_y - ms_posY > 0.0f)
		{	
			difference_y = ms_dest_y - ms_posY;
			// The target speed is 5.1 times the remaining distance, clamped to 10..510: 20 pixels
			// left gives 102, while 1 pixel left would give 5.1 and is raised to 10 so the scroll
			// does not stall.
			dest_camera_speed = ms_camera_speed * difference_y / 100.0f;
			if(dest_camera_speed > ms_camera_speed)
			{
				dest_camera_speed = ms_camera_speed;
			}
			else if(dest_camera_speed < ms_initial_idle_speed)
			{
				dest_camera_speed = ms_initial_idle_speed;
			}
			
			if(ms_cur_camera_speed > dest_camera_speed)
			{
				// Closes five times the frame time's share of the speed gap, e.g. at 0.016 s going
				// from 0 toward 510 the speed rises by 40.8; the clamp stops a long frame from
				// overshooting the target speed.
				ms_cur_camera_speed -= (ms_cur_camera_speed - dest_camera_speed) * 5.0f * elapsed_second;
				if(ms_cur_camera_speed < dest_camera_speed)
				{
					ms_cur_camera_speed = dest_camera_speed;
				}
			}
			else if(ms_cur_camera_speed < dest_camera_speed)
			{
				ms_cur_camera_speed += (dest_camera_speed - ms_cur_camera_speed) * 5.0f * elapsed_second;
				if(ms_cur_camera_speed > dest_camera_speed)
				{
					ms_cur_camera_speed = dest_camera_speed;
				}
			}
			
			amount = ms_cur_camera_speed * elapsed_second;
			// If this frame's step would pass the destination, the camera snaps onto it, so the
			// next frame takes the idle branch.
			if(difference_y >= amount)
			{
				ms_posY += amount;				
			}
			else
			{
				ms_posY = ms_dest_y;
			}
		}
		else if(ms_dest_y - ms_posY < 0.0f)
		{
			difference_y = ms_dest_y - ms_posY;
			dest_camera_speed = ms_camera_speed * difference_y / 100.0f;			
			if(dest_camera_speed < -ms_camera_speed)
			{
				dest_camera_speed = -ms_camera_speed;
			}
			else if(dest_camera_speed > -ms_initial_idle_speed)
			{
				dest_camera_speed = -ms_initial_idle_speed;
			}
			
			if(ms_cur_camera_speed > dest_camera_speed)
			{
				ms_cur_camera_speed -= (ms_cur_camera_speed - dest_camera_speed) * 5.0f * elapsed_second;
				if(ms_cur_camera_speed < dest_camera_speed)
				{
					ms_cur_camera_speed = dest_camera_speed;
				}
			}
			else if(ms_cur_camera_speed < dest_camera_speed)
			{
				ms_cur_camera_speed += (dest_camera_speed - ms_cur_camera_speed) * 5.0f * elapsed_second;
				if(ms_cur_camera_speed > dest_camera_speed)
				{
					ms_cur_camera_speed = dest_camera_speed;
				}
			}
			
			amount = ms_cur_camera_speed * elapsed_second;
			// Mirror of the downward case with both values negative: a step larger in magnitude
			// than the remaining distance snaps onto the destination.
			if(difference_y <= amount)
			{
				ms_posY += amount;			
			}
			else
			{
				ms_posY = ms_dest_y;
			}
		}
		else
		{
			// Counts the pause down only while it is positive; a long frame can push it below
			// zero, which still counts as expired.
			if(ms_scroll_stop_count > 0.0f)
			{
				ms_scroll_stop_count -= elapsed_second;
			}
			
			if(ms_scroll_stop_count <= 0.0f)
			{
				ms_posY -= ms_idle_speed * elapsed_second;
				// Moving the destination with the camera keeps the distance at zero, so the idle
				// branch stays in effect until set_dest_pos_y is called again.
				ms_dest_y = ms_posY;
				ms_cur_camera_speed = -ms_idle_speed;
			}
			else
			{
				ms_cur_camera_speed = 0.0f;
			}
			
		}
	}
	
	public static void set_pos(float posX, float posY)
	{
		ms_posX = posX;
		ms_posY = posY;
		ms_dest_y = ms_posY;
	}
	
	public static void set_pos_x(float posX)
	{
		ms_posX = posX;
	}
	
	/**
	 * Starts a scroll and restarts the one-second pause that will follow it; the position itself
	 * only changes in later update calls.
	 */
	public static void set_dest_pos_y(float posY)
	{
		ms_dest_y = posY;
		ms_scroll_stop_count = ms_max_scroll_stop_count;
	}
	
	public static void set_pos_y(float posY)
	{
		ms_posY = posY;
		ms_dest_y = ms_posY;
	}
	
	public static float get_dest_y()
	{
		return ms_dest_y;
	}	
}
