/*
 * Base class for screens. It has empty update, draw, touch and surface-change hooks for subclasses
 * to override, plus FillEmptySpace, which paints the margins outside the scaled content area.
 */
package com.telrevan.flashlight.frame;

import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

public class Mode extends Entity {
    Mode(){

    }

    public void update(float elapsedSecond) {

    }

    public void draw(GameRenderer canvas) {

    }

    int m_black_color = get_argb(0xff, 0x00, 0x00, 0x00);

    /**
     * Paints top and bottom bands when offsetY > 0 and left and right bands when offsetX > 0. For
     * example, with height 2000, adjHeight 1776 and offsetY 112, it paints 0–112 and 1888–2000.
     */
    public void FillEmptySpace(GameRenderer canvas,int color) {
        if( ms_gameApp.m_offsetY > 0.f ) {
            canvas.drawRect(0, 0, ms_gameApp.m_width, ms_gameApp.m_offsetY, color);
            canvas.drawRect(0, ms_gameApp.m_offsetY + ms_gameApp.m_adjHeight,
                    ms_gameApp.m_width, ms_gameApp.m_height, color);
        }

        if( ms_gameApp.m_offsetX > 0.f ) {
            canvas.drawRect(0, 0, ms_gameApp.m_offsetX, ms_gameApp.m_height, color);
            canvas.drawRect(ms_gameApp.m_width-ms_gameApp.m_offsetX, 0, ms_gameApp.m_width, ms_gameApp.m_height, color);
        }
    }

    public void OnSurfaceChanged() {

    }

    public void updateTouchPos(float x, float y, int action,
                               int pointerId, boolean bPointerUp) {
    }
}
