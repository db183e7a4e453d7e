/*
 * Routes touch input to three controls (a setting button, a strobe switch and a power switch) and
 * drives their update and draw calls. updateTouchPos only queues touch events. Each update call
 * first drains that queue and then updates the controls according to m_mode_change. One pointer at
 * a time captures one control, and that control alone gets the later moves and the matching
 * pointer-up. The three control fields must be assigned, as UIMgrGame.Ready does, before update or
 * draw is called.
 */
package lib.telrevan.uimgr;

import android.view.MotionEvent;

import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;
import com.telrevan.flashlight.ui.UIButtonPowerSwitch;
import com.telrevan.flashlight.ui.UIButtonStrobeSwitch;
import com.telrevan.flashlight.ui.button.UIOptionButton;
import com.telrevan.flashlight.ui.core.UIView;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UIMgrCore extends Entity{
	LinkedList<UIView>						m_uiList		 = new LinkedList<UIView>();
	/**
	 * Set and cleared together with m_pointerId: m_pointerId is -1 exactly when no view is
	 * captured, which the pointer-up branch relies on before calling on_point_up.
	 */
	UIView									m_captured_view = null;
	int										m_pointerId = -1;

	public enum 	MODE_CHANGE{
		DEFAULT_MODE, NO_UPDATE_MODE
	};

	public UIButtonPowerSwitch	m_power_switch = null;
	public UIButtonStrobeSwitch m_strobe_switch = null;
	public UIOptionButton m_setting_button = null;
	public MODE_CHANGE m_mode_change =	MODE_CHANGE.DEFAULT_MODE;

	protected ConcurrentLinkedQueue<TouchEvent> m_event_queue	= new ConcurrentLinkedQueue<TouchEvent>();


	protected void clear_ui() {
		m_uiList.clear();
		m_event_queue.clear();

		m_captured_view = null;
		m_pointerId 		= -1;
	}

	/**
	 * Stops per-frame control updates only when three things hold: no view is captured, the power
	 * switch rests exactly at either end of its travel, and the strobe switch x exactly equals the
	 * constant.
	 */
	private void check_can_no_update(float elapsedSecond) {
		if( null == m_captured_view 
			&& (
				m_power_switch.m_pos.y == m_power_switch.m_min_pos_y
				|| m_power_switch.m_pos.y == m_power_switch.m_max_pos_y	
			)
			&& m_strobe_switch.m_pos.x	== -1228.5f
		)
			m_mode_change = MODE_CHANGE.NO_UPDATE_MODE;
	}
	
	private void check_can_do_update(float elapsedSecond) {
		if (null != m_captured_view)
			m_mode_change = MODE_CHANGE.DEFAULT_MODE;
	}

	void UpdateMode(float elapsedSecond) {
		switch (m_mode_change) {
		case DEFAULT_MODE:
			check_can_no_update(elapsedSecond);

			m_power_switch.update(elapsedSecond);
			m_strobe_switch.update(elapsedSecond);
			m_setting_button.update(elapsedSecond);
			break;

		case NO_UPDATE_MODE:
			// Touches are still processed before this check on each update, so capturing any
			// control resumes the updates.
			check_can_do_update(elapsedSecond);
			break;
		}
	}

	public void update(float elapsedSecond) {
		process_touch_event();
		UpdateMode(elapsedSecond);
	}

	public void draw(GameRenderer canvas) {
		m_power_switch.draw(canvas);
		m_strobe_switch.draw(canvas);
		m_setting_button.draw(canvas);
	}
	
	void process_touch_event(){
		while (true) {
			TouchEvent e = m_event_queue.poll();
			if (null == e)
				break;

			float x = e.x;
			float y = e.y;
			int action = e.action;
			int pointerId = e.pointerId;
			boolean bPointerUp = e.bPointerUp;

			// Maps screen coordinates to design coordinates using fields reached through Entity;
			// for example, x 540 with offset 60 and ratio 2 gives 960.
			x = (x - ms_gameApp.m_offsetX) * ms_gameApp.m_reverseWidthRatio;
			y = (y - ms_gameApp.m_offsetY) * ms_gameApp.m_reverseHeightRatio;

			if (bPointerUp) {
				// 点击抬起判定
				if (m_pointerId == pointerId) {
					m_pointerId = -1;
					
					m_captured_view.on_point_up( x, y );
					m_captured_view = null;
				}
				
				continue;
			}
			
			// 没有被捕捉过
			if (m_pointerId == -1) {
				// 设置按钮只在按下时判定
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_2_DOWN:
				case MotionEvent.ACTION_POINTER_3_DOWN:
					// Only down actions can hit the setting button. Any other action falls through
					// to the switches, so moving an uncaptured finger onto a switch captures it.
					if( null != m_setting_button.HitTest( x, y ) ){
						m_setting_button.on_point_down(x, y);
						m_captured_view = m_setting_button;
						m_pointerId = pointerId;
						// Returning here leaves any later queued events for the next update call.
						return;
					}
				default:
					break;
				}
				
				if( null != m_strobe_switch.HitTest( x, y )  ){
					m_strobe_switch.on_point_down(x, y);
					m_captured_view = m_strobe_switch;
					m_pointerId = pointerId;
					return;
				}
				
				if( null != m_power_switch.HitTest( x, y )  ){
					m_power_switch.on_point_down(x, y);
					m_captured_view = m_power_switch;
					m_pointerId = pointerId;
					return;
				}
			}

			// 正在捕获滑动
			if (m_pointerId == pointerId && action ==  MotionEvent.ACTION_MOVE) {
				m_captured_view.on_point_move(x, y);
			}

		}
	}
	
	public void updateTouchPos(	float x, float y, 
									int action, 
									int pointerId, 
									boolean bPointerUp ) {

		// Only enqueues. The queue is a ConcurrentLinkedQueue, so this may run on a different
		// thread from update.
		m_event_queue.add(new TouchEvent( x, y, action, pointerId, bPointerUp) );
	}
	
	class TouchEvent 
	{
		TouchEvent(float x, float y, 
				int action, 
				int pointerId, 
				boolean bPointerUp)
		{
			this.x = x;
			this.y = y;
			
			this.action = action;
			this.pointerId = pointerId;
			this.bPointerUp = bPointerUp;
		}
		
		float x, y;
		int action;
		int pointerId;
		boolean bPointerUp;
	}
}
