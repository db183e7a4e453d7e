/*
 * Drives the app's main screen. Each update first runs a short logo phase, then loads textures
 * once the GL surface exists, and after that runs the screen-flash fade and the UI manager every
 * frame. draw stacks frame textures and the strobe and power switches using the layout for the
 * current resolution mode. On devices without flash torch support it also overlays a white screen,
 * whose alpha update_screen_flash fades in while the LED flag is on and out while it is off.
 * refresh_display only sets a flag, which update_refresh_display_once later consumes.
 */
package com.telrevan.flashlight.frame;

import com.app.army.renderer.renderer;
import com.telrevan.flashlight.FlashlightActi;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.bitmapmgr.BitmapMgrCore;

import lib.telrevan.uimgr.UIMgrGame;

public class MainMode extends Mode {
    BitmapMgrCore.ClipTexture m_frame1_clip_bitmap;
    BitmapMgrCore.ClipTexture m_frame2_clip_bitmap;
    renderer.GLTexture m_frame3_bitmap;
    renderer.GLTexture m_frame4_bitmap;
    BitmapMgrCore.ClipTexture m_frame4_clip_bitmap;

    // Used in the 1920 and 1776 resolution modes.
    renderer.GLTexture m_frame1_bitmap;

    /**
     * Makes texture loading happen once, and must be true before update leaves the logo phase.
     */
    boolean m_initial_bitmap_load = false;
    boolean m_main_update = false;

    /**
     * Timestamp of the previous logo-phase update, used to accumulate elapsed wall time.
     */
    long m_logo_mode_last_tick;
    float m_logo_mode_second = 0.0f;
    int m_logo_mode_count = 0;

    boolean m_first_set = true;

    boolean m_refresh_display_once = false;

    UIMgrGame m_ui_mgr = new UIMgrGame();

    renderer.GLTexture m_white_screen_bitmap;

    /**
     * Kept within 0 to 1 by the clamps in update_screen_flash.
     */
    float m_white_screen_alpha = 0;

    /**
     * One-shot guards so the brightness and screen-power calls run once per fade-in or fade-out,
     * not on every frame at the clamp.
     */
    boolean m_screen_on_toggle = true;
    boolean m_screen_off_toggle = true;

    MainMode() {
    }

    /**
     * Does nothing until the renderer reports its surface is created. The flag stays false in that
     * case, so the next update tries again. MODE_1920 and MODE_1776 use full textures for frames 1
     * and 4, while MODE_900 uses clip textures.
     */
    void confirm_bg_bitmap() {
        if (ms_bitmap_mgr.GetRenderer().m_surface_created == true && m_initial_bitmap_load == false) {
            m_initial_bitmap_load = true;

            ms_bitmap_mgr.LoadImageFileSize();

            switch (ms_gameApp.m_resolution_mode) {
                case MODE_1920:
                    m_frame1_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame1_1080.png");
                    m_frame2_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("frame2_1080");
                    m_frame3_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame3_1080x1920.png");
                    m_frame4_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame4_1080.png");
                    break;

                case MODE_1776:
                    m_frame1_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame1_1080.png");
                    m_frame2_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("frame2_1080");
                    m_frame3_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame3_1080x1776.png");
                    m_frame4_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame4_1080.png");
                    break;

                case MODE_900:
                    m_frame1_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("frame1_540");
                    m_frame2_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("frame2_540");
                    m_frame3_bitmap = ms_bitmap_mgr.get_bitmap("tex/frame3_540x900.png");
                    m_frame4_clip_bitmap = ms_bitmap_mgr.get_clip_bitmap("frame4_540");
                    break;
            }

            m_white_screen_bitmap = ms_bitmap_mgr.get_bitmap("tex/white_screen.png");

            // Runs only after the textures above are fetched.
            m_ui_mgr.Ready();
        }
    }

    @Override
    public void update(float elapsedSecond) {
        if (m_main_update) {

            // One-shot reset of the switch state when the app requests it. Clearing the request
            // stops it repeating on later frames.
            if (ms_gameApp.allow_app_var()) {
                m_ui_mgr.m_strobe_switch.init_strobe_var();
                m_ui_mgr.m_power_switch.init_power_var();
                ms_gameApp.allow_app_var_false();
            }

            update_main(elapsedSecond);

            m_ui_mgr.update(elapsedSecond);

        } else {
            // On the first logo frame the last tick is seeded with now, so the first delta is 0.
            if (m_logo_mode_count == 0) {
                m_logo_mode_last_tick = System.currentTimeMillis();
            }

            long cur_tick = System.currentTimeMillis();

            long delta = cur_tick - m_logo_mode_last_tick;
            m_logo_mode_last_tick = cur_tick;

            m_logo_mode_second += (delta / 1000.0f);

            m_logo_mode_count++;

            // Update 1 only counts. From update 2 onward, each update calls InitGame and tries the
            // texture load, and main updating starts on the first update where the load succeeded.
            if (m_logo_mode_count >= 2) {
                ms_gameApp.InitGame();

                confirm_bg_bitmap();

                if (m_initial_bitmap_load) {
                    m_main_update = true;
                }
            }
        }
    }

    @Override
    public void draw(GameRenderer canvas) {
        // Clears the whole logical area to opaque black before any layer.
        drawRect(canvas, 0, 0, GameApp.ms_orgWidth, GameApp.ms_orgHeight, 0xff000000);

        // m_frame3_bitmap is set in every resolution case, so non-null here means the textures are
        // loaded. Each y adds half the texture height to a fixed offset, for example 155 + h/2 for
        // frame 1.
        if (m_frame3_bitmap != null) {
            switch (ms_gameApp.m_resolution_mode) {
                case MODE_1920:
                case MODE_1776:
                    drawBitmap(canvas, m_frame1_bitmap, GameApp.ms_orgWidth * 0.5f, 155.0f + m_frame1_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                    drawBitmap(canvas, m_frame2_clip_bitmap, GameApp.ms_orgWidth * 0.5f, 655.0f + m_frame2_clip_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                    // Drawn between frame 2 and frame 3, so frame 3 is layered over the strobe
                    // switch.
                    m_ui_mgr.m_strobe_switch.draw(canvas);
                    drawBitmap(canvas, m_frame3_bitmap, GameApp.ms_orgWidth * 0.5f, 583.0f + m_frame3_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                    drawBitmap(canvas, m_frame4_bitmap, GameApp.ms_orgWidth * 0.5f, 155.0f + m_frame4_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                    break;

                case MODE_900:
                    drawBitmap(canvas, m_frame1_clip_bitmap, GameApp.ms_orgWidth * 0.5f, 85.0f + m_frame1_clip_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                    drawBitmap(canvas, m_frame2_clip_bitmap, GameApp.ms_orgWidth * 0.5f + 0.5f, 331.0f + m_frame2_clip_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                    m_ui_mgr.m_strobe_switch.draw(canvas);
                    drawBitmap(canvas, m_frame3_bitmap, GameApp.ms_orgWidth * 0.5f, 299.0f + m_frame3_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                    drawBitmap(canvas, m_frame4_clip_bitmap, GameApp.ms_orgWidth * 0.5f, 85.0f + m_frame4_clip_bitmap.getHeight() * 0.5f, 1.0f, 1.0f, 0.0f);
                    break;
            }

            m_ui_mgr.m_power_switch.draw(canvas);

            // Painted after the frames so the bars outside the scaled area cover anything that
            // overflowed.
            FillEmptySpace(canvas, m_black_color);

            if (!FlashlightActi.ms_support_flash_torch_mode) {
                // The alpha comes from update_screen_flash. The setting button is drawn
                // afterwards, so it stays visible over the white screen.
                drawBitmapAlpha(canvas, m_white_screen_bitmap, GameApp.ms_orgWidth * 0.5f, GameApp.ms_orgHeight * 0.5f, 2000.0f, 2000.0f, 0.0f, m_white_screen_alpha);
            }

            m_ui_mgr.m_setting_button.draw(canvas);

        } else {
            FillEmptySpace(canvas, m_black_color);
        }
    }

    int get_current_strobe() {
        return m_ui_mgr.get_current_strobe();
    }

    /**
     * Does at most one UI refresh for each refresh_display call, however many frames pass.
     */
    void update_refresh_display_once() {
        if (m_refresh_display_once) {
            m_refresh_display_once = false;

            m_ui_mgr.refresh_display();
        }
    }

    void update_main(float elapsedSecond) {
        update_screen_flash(elapsedSecond);
    }

    /**
     * Re-arms both guards, so the next clamp repeats its brightness and power calls.
     */
    void init_screen_flash_toggle_var() {
        m_screen_on_toggle = true;
        m_screen_off_toggle = true;
    }

    /**
     * Fade-in runs at 2.5 * 2.2 = 5.5 per second, so 0 to 1 takes about 0.18 s. Fade-out runs at
     * 4.5 per second, about 0.22 s. Entering either branch re-arms the other branch's guard.
     */
    void update_screen_flash(float elapsedSecond) {
        if (FlashlightActi.ms_support_flash_torch_mode) {
            return;
        }

        if (ms_gameApp.m_led_on) {
            // fade the white screen in
            m_screen_off_toggle = true;

            m_white_screen_alpha += 2.5f * 2.2f * elapsedSecond;
            if (m_white_screen_alpha >= 1.0f) {
                m_white_screen_alpha = 1.0f;

                if (m_screen_on_toggle) {
                    ms_gameApp.lock_screen_power();


                    ms_gameApp.max_brightness();

                    m_screen_on_toggle = false;
                }
            }
        } else {
            // fade the white screen out
            m_screen_on_toggle = true;

            m_white_screen_alpha -= 4.5f * elapsedSecond;
            if (m_white_screen_alpha <= 0.0f) {
                m_white_screen_alpha = 0.0f;

                if (m_screen_off_toggle) {
                    // Screen power is kept while OnShowKeepScreenOn returns true, but brightness
                    // is restored either way.
                    if (ms_gameApp.OnShowKeepScreenOn() == false) {
                        ms_gameApp.release_screen_power();
                    }


                    ms_gameApp.restore_brightness();


                    m_screen_off_toggle = false;
                }
            }
        }
    }

    @Override
    public void updateTouchPos(float x, float y, int action, int pointerId, boolean bPointerUp) {
        // Touch input is passed straight to the UI manager.
        m_ui_mgr.updateTouchPos(x, y, action, pointerId, bPointerUp);
    }

    /**
     * Defers the refresh to update_refresh_display_once instead of refreshing immediately.
     */
    public void refresh_display() {
        m_refresh_display_once = true;
    }

}
