/*
 * Checks that the option record survives the activity and a process restart, and pins its byte
 * layout as a DataOutputStream writes it.
 */
package com.telrevan.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telrevan.flashlight.frame.GameOption;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith( RobolectricTestRunner.class )
public class SavedDataTest
{
    @Test
    public void run_count_and_rate_flag_outlive_the_activity()
    {
        AppHost host = new AppHost();
        host.acti.m_app.m_option.m_rate_message_show = true;
        // Taking the activity down to destroy gives it its chance to write the record.
        host.controller.pause().stop().destroy();

        // A fresh option set, as after a restart of the process, is read back on the next resume.
        FlashlightApp app = (FlashlightApp)RuntimeEnvironment.getApplication();
        // Swapping in a new option set drops everything held in memory, so what the next launch
        // sees must come from storage.
        app.m_option = new GameOption();
        new AppHost();
        assertEquals( 1, app.m_option.m_app_run_count );
        assertTrue( app.m_option.m_rate_message_show );
    }

    @Test
    public void the_option_record_is_two_flags_the_count_and_the_rate_flag()
    {
        GameOption option = new GameOption();
        option.m_app_run_count = 0x01020304;
        option.m_rate_message_show = true;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        option.save( new DataOutputStream( bytes ) );
        // A new option's two flags are written as one byte 1 each, then the count as a big-endian
        // int 01 02 03 04, then the rate flag as 1.
        assertTrue( Arrays.equals( new byte[] { 1, 1, 1, 2, 3, 4, 1 }, bytes.toByteArray() ) );

        // A record cut short keeps what it holds and leaves the rest.
        GameOption read = new GameOption();
        // Cutting at 6 bytes drops only the last byte, the rate flag. Load must stop there without
        // throwing, so the flag keeps its default, false.
        read.load( new DataInputStream( new ByteArrayInputStream( Arrays.copyOf( bytes.toByteArray(), 6 ) ) ) );
        assertEquals( 0x01020304, read.m_app_run_count );
        assertEquals( false, read.m_rate_message_show );
    }
}
