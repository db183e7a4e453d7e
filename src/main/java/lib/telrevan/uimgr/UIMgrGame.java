/*
 * Game-screen UI manager. Ready builds the power, strobe and setting controls and stores each one
 * both in its UIMgrCore field and in m_uiList; after that, update and draw simply delegate to
 * UIMgrCore.
 */
package lib.telrevan.uimgr;

import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.ui.UIButtonPowerSwitch;
import com.telrevan.flashlight.ui.UIButtonStrobeSwitch;
import com.telrevan.flashlight.ui.button.UIOptionButton;

//-------------------------------------------------
//				游戏中的UI 管理器
//-------------------------------------------------
public class UIMgrGame extends UIMgrCore{
	public enum	UI_MODE{
		  NORMAL,
	};
	
	public UI_MODE				m_uiMode;


	public void update(float elapsedSecond) {
		super.update(elapsedSecond);
	}
	public void draw(GameRenderer canvas) {
		super.draw(canvas);
	}
	
	/**
	 * Delegates to the strobe switch, so Ready must have run first.
	 */
	public int get_current_strobe(){ 
		return m_strobe_switch.get_current_strobe(); 
	}
	
	public void Ready() {
		m_uiList.add( m_power_switch		= new UIButtonPowerSwitch() );
		m_uiList.add( m_strobe_switch = new UIButtonStrobeSwitch() );
		m_uiList.add( m_setting_button = new UIOptionButton() );
	}
	
	public void refresh_display(){
	}
}
