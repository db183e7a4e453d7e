/*
 * Turns OpenGL ES 1.0 into a 2D sprite renderer for a GLSurfaceView. It decodes images from assets
 * or resources, resizes them to power-of-two sizes, uploads them as RGBA textures, and draws them
 * on one shared quad with position, scale, rotation, tint and blend settings. Every texture made
 * through create_texture is kept in m_textures so it can be decoded and uploaded again after the
 * GL context is rebuilt. onSurfaceCreated sets a counter that onDrawFrame walks down over the next
 * frames: first it restores the white 1x1 texture, then it re-uploads the tracked textures.
 * onSurfaceChanged stores the surface size that the projection and full-screen fills use.
 */
package com.app.army.renderer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Implements the GLSurfaceView.Renderer callbacks. Every GL call here has to run on the GL thread
 * that invokes those callbacks, and m_gl is only usable once a callback has stored it.
 */
public class renderer implements GLSurfaceView.Renderer {

    /**
     * Needed by the asset-path decoders, so set_context must run before any create_texture call
     * that takes a path.
     */
    protected Context m_context = null;
    private Resources m_res = null;
    /**
     * Shared by every decode call, so changing it here affects textures loaded later and textures
     * rebuilt by recreate_textures.
     */
    private BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();

    /**
     * The single quad geometry that every draw call reuses; each caller sizes and places it
     * through the modelview matrix.
     */
    private RectStrip m_rect = new RectStrip();
    /**
     * A white 1x1 texture used by drawRect, drawColor and draw_internal_bitmap_color, so that
     * under MODULATE the GL color alone decides the pixels. It stays null until the first frame
     * after a surface is created.
     */
    private GLTexture m_rect_texture = null;

    /**
     * Surface size in pixels; these defaults hold only until onSurfaceChanged replaces them.
     */
    private int m_width = 480;
    private int m_height = 800;


    /**
     * The alpha-test threshold that alpha_blend_on puts back. It starts at one 8-bit step, so only
     * fully transparent fragments fail the test.
     */
    private float m_last_min_alpha = ms_alpha_unit;

    /**
     * Each texture is stored as its own key. GLTexture shows no equals or hashCode, so keys
     * compare by identity and the map works as a set of live textures. The internal white texture
     * is never added to it.
     */
    private HashMap<GLTexture, GLTexture> m_textures = new HashMap<GLTexture, GLTexture>();

    /**
     * State of the rebuild after surface creation: 2 means the surface was just created, 1 means
     * the texture upload is due next frame, 0 means idle. Any positive value makes
     * cancel_draw_frame return true.
     */
    public int m_count_for_texture_recreate_on_surface_created = 0;
    public boolean m_surface_created = false;

    /**
     * Passed as the filter flag to Bitmap.createScaledBitmap when an image is resized to
     * power-of-two sides.
     */
    boolean m_bitmap_scale_filter = true;

    /**
     * Logical size of the texture last passed to bind_texture. draw_bitmap and the other draw
     * calls that bind directly do not update it.
     */
    int m_binded_texture_width = 1;
    int m_binded_texture_height = 1;

    /**
     * Filter used for uploads that get no explicit filter, and for plain GLTexture objects when
     * they are rebuilt.
     */
    TEXTURE_FILTER m_texture_filter_type = TEXTURE_FILTER.FILTER_LINEAR;
    /**
     * Packed ARGB color; the default is opaque black. It fills the screen on the first frame after
     * surface creation while the texture upload is still pending.
     */
    int m_init_clear_color = 0xff000000;


    /**
     * Maps to GL_LINEAR or GL_NEAREST for both minification and magnification in
     * set_texture_state_per_copy_texture_image.
     */
    public enum TEXTURE_FILTER {
        FILTER_LINEAR,
        FILTER_POINT,
    }


    public renderer() {

        // With inScaled off, resources decode at their stored pixel size instead of being scaled
        // for screen density, so the recorded original size matches the image file.
        m_bmpOption.inScaled = false;
        m_bmpOption.inDither = false;

    }

    /**
     * Also caches the Resources object that the resource-id decoders read from.
     */
    protected void set_context(Context context){
        m_context = context;
        m_res = context.getResources();
    }

    protected void set_bitmap_scale_filter(boolean value){
        m_bitmap_scale_filter = value;
    }

    /**
     * Only affects uploads made after this call, including later rebuilds of textures that carry
     * no filter of their own.
     */
    public void set_texture_filter(TEXTURE_FILTER texture_filter){
        m_texture_filter_type = texture_filter;
    }

    protected void set_init_clear_color(int color){
        m_init_clear_color = color;
    }

    /**
     * Makes sure the white 1x1 texture exists on the current context. The first call creates it.
     * Later calls re-upload white pixels into the same id, because a new surface leaves the old
     * texture contents unusable.
     */
    void confirm_internal_texture(){
        Bitmap org_bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        org_bitmap.eraseColor(0xffffffff);

        if (m_rect_texture == null) {
            m_rect_texture = create_texture_internal_use_only(org_bitmap, 1, 1); // white 1x1
        }
        else {
            IntBuffer buf = BitmapToIntBuffer(org_bitmap);
            CopyTexImage(m_rect_texture.m_texture_id, buf, org_bitmap.getWidth(), org_bitmap.getHeight());
        }
    }

    /**
     * Frees the GL texture and drops it from tracking, so recreate_textures will no longer rebuild
     * it.
     */
    public void delete_texture(GLTexture texture) {
        int[] tex = new int[1];
        tex[0] = texture.get_id();
        GLES10.glDeleteTextures(1, tex, 0);
        m_textures.remove(texture);
    }


    /**
     * Builds the white texture without adding it to m_textures, so recreate_textures skips it and
     * confirm_internal_texture handles it instead. The resource id of -1 marks it as path-based
     * with a null path.
     */
    private GLTexture create_texture_internal_use_only(Bitmap org_bitmap,
        int org_width, int org_height) {
        int[] tex = new int[1];
        GLES10.glGenTextures(1, tex, 0);

        IntBuffer buf = BitmapToIntBuffer(org_bitmap);
        CopyTexImage(tex[0], buf, org_bitmap.getWidth(),
            org_bitmap.getHeight());

        // glTexImage2D has already copied the pixels into GL memory, so the bitmap can be released
        // here.
        org_bitmap.recycle();

        return new GLTexture(tex[0], org_width, org_height, -1);
    }

    /**
     * Uploads the texture with the renderer's current default filter and records the caller's
     * logical size. That size can differ from the power-of-two size actually uploaded.
     */
    private GLTexture create_texture_from_bitmap(Bitmap org_bitmap,
        int org_width, int org_height, String path) {
        int[] tex = new int[1];
        GLES10.glGenTextures(1, tex, 0);

        IntBuffer buf = BitmapToIntBuffer(org_bitmap);
        CopyTexImage(tex[0], buf, org_bitmap.getWidth(),
            org_bitmap.getHeight());

        org_bitmap.recycle();

        // Tracked so recreate_textures can decode the same asset path again later.
        GLTexture texture = new GLTexture(tex[0], org_width, org_height, path);
        m_textures.put(texture, texture);

        return texture;
    }


    /**
     * Uses its own filter for the upload and stores that filter in a GLFilterTexture, so a rebuild
     * applies the same filter again.
     */
    private GLTexture create_texture_from_bitmap(Bitmap org_bitmap,
        int org_width, int org_height, String path, TEXTURE_FILTER texture_filter) {

        int[] tex = new int[1];
        GLES10.glGenTextures(1, tex, 0);

        IntBuffer buf = BitmapToIntBuffer(org_bitmap);
        CopyTexImage(tex[0], buf, org_bitmap.getWidth(),
            org_bitmap.getHeight(), texture_filter);

        org_bitmap.recycle();

        GLTexture texture = new GLFilterTexture(tex[0], org_width, org_height, path, texture_filter);
        m_textures.put(texture, texture);

        return texture;
    }


    /**
     * Resource-id variant. Recording res_id lets recreate_textures decode from Resources rather
     * than assets.
     */
    private GLTexture create_texture_from_bitmap(Bitmap org_bitmap,
        int org_width, int org_height, int res_id) {
        int[] tex = new int[1];
        GLES10.glGenTextures(1, tex, 0);

        IntBuffer buf = BitmapToIntBuffer(org_bitmap);
        CopyTexImage(tex[0], buf, org_bitmap.getWidth(),
            org_bitmap.getHeight());

        org_bitmap.recycle();

        GLTexture texture = new GLTexture(tex[0], org_width, org_height, res_id);
        m_textures.put(texture, texture);

        return texture;
    }


    /**
     * Resource-id variant that keeps its own filter across rebuilds.
     */
    private GLTexture create_texture_from_bitmap(Bitmap org_bitmap,
        int org_width, int org_height, int res_id, TEXTURE_FILTER texture_filter) {
        int[] tex = new int[1];
        GLES10.glGenTextures(1, tex, 0);

        IntBuffer buf = BitmapToIntBuffer(org_bitmap);
        CopyTexImage(tex[0], buf, org_bitmap.getWidth(),
            org_bitmap.getHeight(), texture_filter);

        org_bitmap.recycle();

        GLTexture texture = new GLFilterTexture(tex[0], org_width, org_height, res_id, texture_filter);
        m_textures.put(texture, texture);

        return texture;
    }


    /**
     * The logical size is the image's pixel size before resizing. For example, a 480x800 asset
     * uploads as 512x1024 but reports 480x800.
     */
    public GLTexture create_texture(String path) {
        Bitmap org_bitmap;
        int[] org_bmp_size = new int[2];
        org_bitmap = DecodeBitmapRes(path, org_bmp_size);

        return create_texture_from_bitmap(org_bitmap, org_bmp_size[0],
            org_bmp_size[1], path);
    }


    /**
     * The caller gives the logical size itself, for example when the drawn size should differ from
     * the file's pixel size.
     */
    public GLTexture create_texture(String path, int org_width, int org_height) {
        Bitmap org_bitmap;
        org_bitmap = DecodeBitmapRes(path);

        return create_texture_from_bitmap(org_bitmap, org_width,
            org_height, path);
    }

    public GLTexture create_texture(String path, TEXTURE_FILTER texture_filter) {
        Bitmap org_bitmap;
        int[] org_bmp_size = new int[2];
        org_bitmap = DecodeBitmapRes(path, org_bmp_size);

        return create_texture_from_bitmap(org_bitmap, org_bmp_size[0],
            org_bmp_size[1], path, texture_filter);
    }

    public GLTexture create_texture(String path, int org_width, int org_height, TEXTURE_FILTER texture_filter) {
        Bitmap org_bitmap;
        org_bitmap = DecodeBitmapRes(path);

        return create_texture_from_bitmap(org_bitmap, org_width,
            org_height, path, texture_filter);
    }


    /**
     * Same as the path variant, but decodes a packaged resource by id.
     */
    public GLTexture create_texture(int res_id) {
        Bitmap org_bitmap;
        int[] org_bmp_size = new int[2];
        org_bitmap = DecodeBitmapRes(res_id, org_bmp_size);

        return create_texture_from_bitmap(org_bitmap, org_bmp_size[0],
            org_bmp_size[1], res_id);
    }

    public GLTexture create_texture(int res_id, int org_width, int org_height) {
        Bitmap org_bitmap;
        org_bitmap = DecodeBitmapRes(res_id);

        return create_texture_from_bitmap(org_bitmap, org_width,
            org_height, res_id);
    }

    public GLTexture create_texture(int res_id, TEXTURE_FILTER texture_filter) {
        Bitmap org_bitmap;
        int[] org_bmp_size = new int[2];
        org_bitmap = DecodeBitmapRes(res_id, org_bmp_size);

        return create_texture_from_bitmap(org_bitmap, org_bmp_size[0],
            org_bmp_size[1], res_id, texture_filter);
    }

    public GLTexture create_texture(int res_id, int org_width, int org_height, TEXTURE_FILTER texture_filter) {
        Bitmap org_bitmap;
        org_bitmap = DecodeBitmapRes(res_id);

        return create_texture_from_bitmap(org_bitmap, org_width,
            org_height, res_id, texture_filter);
    }



    /**
     * Decodes an asset and resizes it so that each side is the power of two nearest to it. The
     * size before resizing is written into org_bmp_size[0] and org_bmp_size[1].
     */
    private Bitmap DecodeBitmapRes(String path, int[] org_bmp_size) {
        Bitmap bitmap = null;

        // try-with-resources closes the asset stream whether decoding succeeds or throws.
        try (InputStream is = m_context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(is, null, m_bmpOption);

            // Recorded before resizing, so callers get the image's true size rather than the
            // texture size.
            org_bmp_size[0] = bitmap.getWidth();
            org_bmp_size[1] = bitmap.getHeight();

            int new_width = Convert_to_power_of_2_as_closer(bitmap.getWidth());
            int new_height = Convert_to_power_of_2_as_closer(bitmap.getHeight());

            if (bitmap.getWidth() != new_width
                || bitmap.getHeight() != new_height) {

                // Worked example: 480x800 gives new sizes 512 and 1024, so a 512x1024 bitmap
                // replaces the decoded one.
                bitmap = Bitmap.createScaledBitmap(bitmap, new_width,
                    new_height, m_bitmap_scale_filter);
            }

        }
        catch (Exception e) {
            // Any exception lands here, including a null result from decodeStream that fails at
            // getWidth; the method then returns null.
            Log.d("abcd", "texture load error: " + path + " " + e.getMessage());
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Same decode and resize as above without reporting the original size. recreate_textures uses
     * it and keeps the size already stored on the texture.
     */
    private Bitmap DecodeBitmapRes(String path) {
        Bitmap bitmap;

        try (InputStream is = m_context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(is, null, m_bmpOption);

            int new_width = Convert_to_power_of_2_as_closer(bitmap.getWidth());
            int new_height = Convert_to_power_of_2_as_closer(bitmap.getHeight());

            if (bitmap.getWidth() != new_width
                || bitmap.getHeight() != new_height) {

                bitmap = Bitmap.createScaledBitmap(bitmap, new_width,
                    new_height, m_bitmap_scale_filter);
            }

        }
        catch (Exception e) {
            Log.d("abcd", "texture load error: " + path + " " + e.getMessage());
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Resource-id version; unlike the asset versions, it returns null on failure without logging.
     */
    private Bitmap DecodeBitmapRes(int res_id, int[] org_bmp_size) {

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(m_res, res_id,
                m_bmpOption);

            org_bmp_size[0] = bitmap.getWidth();
            org_bmp_size[1] = bitmap.getHeight();

            int new_width = Convert_to_power_of_2_as_closer(bitmap.getWidth());
            int new_height = Convert_to_power_of_2_as_closer(bitmap.getHeight());

            if (bitmap.getWidth() != new_width
                || bitmap.getHeight() != new_height) {

                bitmap = Bitmap.createScaledBitmap(bitmap, new_width,
                    new_height, m_bitmap_scale_filter);
            }

        }  catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }


    private Bitmap DecodeBitmapRes(int res_id) {

        Bitmap bitmap = null;

        try {
            bitmap = BitmapFactory.decodeResource(m_res, res_id,
                m_bmpOption);

            int new_width = Convert_to_power_of_2_as_closer(bitmap.getWidth());
            int new_height = Convert_to_power_of_2_as_closer(bitmap.getHeight());


            if (bitmap.getWidth() != new_width || bitmap.getHeight() != new_height) {

                bitmap = Bitmap.createScaledBitmap(bitmap, new_width, new_height, m_bitmap_scale_filter);
            }

        } catch (Exception e) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Picks the nearer of the two neighbouring powers of two, and a tie goes to the larger.
     * Examples: 5 gives 4 and 8 with distances 1 and 3, so 4; 6 ties at distance 2, so 8; 480
     * gives 512; 800 gives 1024.
     */
    int Convert_to_power_of_2_as_closer(int org_value) {
        int close_1 = ConvertToPowerOf2_smaller_than_org(org_value);
        int close_2 = ConvertToPowerOf2_bigger_than_org(org_value);

        if ((Math.abs(org_value - close_1)) < (Math.abs(close_2 - org_value))) {
            return close_1;
        }

        return close_2;
    }

    /**
     * Counts how many halvings it takes to reach 0, minus one, and doubles 2 that many times. For
     * 800 the count is 9, giving 2^10 = 1024. Powers of two come back unchanged.
     */
    int ConvertToPowerOf2_bigger_than_org(int value) {
        int tmp = value;
        int div_count = 0;

        if (IsPowerOf2(value))
            return value;

        while (true) {
            tmp /= 2;

            if (tmp == 0) {
                break;
            }

            div_count++;
        }

        int result = 2;

        for (int i = 0; i < div_count; i++) {
            result *= 2;
        }

        return result;
    }

    /**
     * Same halving count as the bigger variant, but doubling starts from 1, so 800 gives 2^9 =
     * 512.
     */
    int ConvertToPowerOf2_smaller_than_org(int value) {
        int tmp = value;
        int div_count = 0;

        if (IsPowerOf2(value))
            return value;

        while (true) {
            tmp /= 2;

            if (tmp == 0) {
                break;
            }

            div_count++;
        }

        int result = 1;

        for (int i = 0; i < div_count; i++) {
            result *= 2;
        }

        return result;
    }


    /**
     * value & (value - 1) clears the lowest set bit, so it is zero only when one bit is set. For
     * example, 8 & 7 = 0 but 6 & 5 = 4. Zero is rejected explicitly because 0 & -1 is also 0.
     */
    boolean IsPowerOf2(int value) {

        if (value == 0) return false;

        int tmp = (value - 1);
        return ((tmp & value) == 0);
    }


    // swaps red and blue channels (ARGB -> ABGR) for GL_RGBA upload
    private IntBuffer BitmapToIntBuffer(Bitmap org_bitmap) {
        // getPixels yields packed ARGB ints. The four channels are unpacked and repacked with red
        // and blue exchanged, modifying the extracted array in place before wrapping it.
        int[] pixels = extractPixels(org_bitmap);

        for (int i=0; i< pixels.length; i++)
        {
            int color = pixels[i];
            int a = ((color >> 24) & 0xff);
            int r = ((color >> 16) & 0xff);
            int g = ((color >> 8) & 0xff);
            int b = ((color) & 0xff);

            // The fields do not overlap, so + acts like bitwise OR. For example, 0xFF112233
            // becomes 0xFF332211.
            pixels[i] = (a << 24) + (b << 16) + (g << 8) + r;
        }

        return IntBuffer.wrap(pixels);
    }


    /**
     * Reads the whole bitmap in row order with a stride equal to its width, so the array holds
     * width*height entries.
     */
    public static int[] extractPixels(Bitmap bitmap)
    {
        int x = 0, y = 0;
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, x, y, width, height);
        return pixels;
    }

    /**
     * Binds the target texture first, because the parameter calls and glTexImage2D act on whatever
     * texture is bound. It then uploads mip level 0 only, through m_gl.
     */
    void CopyTexImage(int texName, ByteBuffer bitmap_buffer,
        int width, int height) {

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texName);
        set_texture_state_per_copy_texture_image(m_texture_filter_type);
        m_gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width,
            height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitmap_buffer);
    }

    void CopyTexImage(int texName, IntBuffer bitmap_buffer, int width,
        int height) {

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texName);
        set_texture_state_per_copy_texture_image(m_texture_filter_type);
        m_gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width,
            height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitmap_buffer);
    }

    /**
     * GLUtils.texImage2D takes the format from the bitmap itself, so these overloads need no
     * channel swap.
     */
    void CopyTexImage(int texName, Bitmap bitmap) {

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texName);
        set_texture_state_per_copy_texture_image(m_texture_filter_type);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }



    /**
     * Same as the default-filter overload, except that the filter is given explicitly.
     */
    void CopyTexImage(int texName, ByteBuffer bitmap_buffer,
                      int width, int height, TEXTURE_FILTER texture_filter_type) {

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texName);
        set_texture_state_per_copy_texture_image(texture_filter_type);
        m_gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height,
                0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitmap_buffer);
    }

    void CopyTexImage(int texName, IntBuffer bitmap_buffer, int width, int height, TEXTURE_FILTER texture_filter_type) {

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texName);
        set_texture_state_per_copy_texture_image(texture_filter_type);
        m_gl.glTexImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, width, height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, bitmap_buffer);
    }

    void CopyTexImage(int texName, Bitmap bitmap, TEXTURE_FILTER texture_filter_type) {

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texName);
        set_texture_state_per_copy_texture_image(texture_filter_type);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
    }


    /**
     * Applies only to the currently bound texture, so it must follow glBindTexture. Clamping to
     * the edge stops texels on the opposite border from bleeding into the edges of sprites.
     */
    void set_texture_state_per_copy_texture_image(TEXTURE_FILTER texture_filter_type) {

        switch(texture_filter_type){
            case FILTER_LINEAR:{
               GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
                    GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
                GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
                    GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
            }
            break;

            case FILTER_POINT:{
               GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
                    GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
                GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
                    GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
            }
            break;
        }


        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
            GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
        GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
            GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);

        // The texture environment is shared state, not stored per texture. MODULATE multiplies
        // each texel by the current GL color, which the tint and alpha draw calls rely on.
        GLES10.glTexEnvf(GL10.GL_TEXTURE_ENV,
            GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
    }





    /**
     * Decodes every tracked texture again and re-uploads it into the same texture id, which
     * restores the pixels after a new surface. It runs from draw_color_on_recreate_texture.
     */
    void recreate_textures() {

        GLTexture texture;

        Collection<GLTexture> coll = m_textures.values();
        for (Iterator<GLTexture> it = coll.iterator(); it.hasNext();) {

            texture = it.next();

            Bitmap org_bitmap;

            // A resource id of -1 marks a path-based texture, as set by the path constructor of
            // GLTexture.
            if (texture.m_res_id != -1)
                org_bitmap = DecodeBitmapRes(texture.m_res_id);
            else
                org_bitmap = DecodeBitmapRes(texture.m_path);

            IntBuffer buf;

            // get_filter_type returns -1 for a plain GLTexture, so neither case matches and the
            // renderer's current default filter is used.
            TEXTURE_FILTER texture_filter_type = m_texture_filter_type;
            switch(texture.get_filter_type())
            {
                case 0:
                    texture_filter_type = TEXTURE_FILTER.FILTER_LINEAR;
                    break;

                case 1:
                    texture_filter_type = TEXTURE_FILTER.FILTER_POINT;
                    break;
            }

            buf = BitmapToIntBuffer(org_bitmap);

            // Uses the decoded bitmap's power-of-two size, not the logical size stored on the
            // texture.
            CopyTexImage(texture.m_texture_id, buf,
                    org_bitmap.getWidth(), org_bitmap.getHeight(), texture_filter_type);
        }
    }


    /**
     * Pushes the texture matrix, so every call must be paired with restore_texture_matrix to pop
     * it again.
     */
    public void set_texture_matrix(float pos_x, float pos_y, float scale_x,
        float scale_y) {

        GLES10.glMatrixMode(GL10.GL_TEXTURE);

        GLES10.glPushMatrix();

        GLES10.glTranslatef(pos_x, pos_y, 0);
        GLES10.glScalef(scale_x, scale_y, 1);

        // Switches back to the modelview matrix, which every other transform method here assumes
        // is current.
        GLES10.glMatrixMode(GL10.GL_MODELVIEW);
    }

    public void restore_texture_matrix() {
        GLES10.glMatrixMode(GL10.GL_TEXTURE);

        GLES10.glPopMatrix();

        GLES10.glMatrixMode(GL10.GL_MODELVIEW);
    }

    public void translate(float pos_x, float pos_y) {
        GLES10.glTranslatef(pos_x, pos_y, 0);
    }

    public void scale(float scale_x, float scale_y) {
        GLES10.glScalef(scale_x, scale_y, 1);
    }

    /**
     * Rotates by angle degrees about the z axis, the screen normal.
     */
    public void rotate(float angle) {
        GLES10.glRotatef(angle, 0, 0, 1);
        
    }

    /**
     * Pushes the current matrix; pair it with restore_matrix.
     */
    public void save_matrix() {
        GLES10.glPushMatrix();
    }
    
    public void restore_matrix() {
        GLES10.glPopMatrix();
    }
    

    /**
     * Also records the texture's logical size so callers can scale the quad for
     * draw_binded_bitmap.
     */
    public void bind_texture(GLTexture texture) {
        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());

        m_binded_texture_width = texture.getWidth();
        m_binded_texture_height = texture.getHeight();
    }

    public int get_binded_texture_width() {
        return m_binded_texture_width;
    }

    public int get_binded_texture_height() {
        return m_binded_texture_height;
    }

    /**
     * Draws the quad with the bound texture and the current transform unchanged. The caller must
     * apply any size scaling first.
     */
    public void draw_binded_bitmap() {
        m_rect.draw(m_gl);
    }
    
    /**
     * Resets the color to opaque white afterwards, because under MODULATE the color stays in
     * effect for every later draw.
     */
    public void draw_binded_bitmap_alpha(float alpha) {
        GLES10.glColor4f(1, 1, 1, alpha);
        m_rect.draw(m_gl);
        GLES10.glColor4f(1, 1, 1, 1);
    }

    /**
     * Binds and draws without scaling to the texture size, and leaves the bind_texture size fields
     * unchanged.
     */
    public void draw_bitmap(GLTexture texture) {
        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());
        m_rect.draw(m_gl);
    }

    public void draw_bitmap_alpha(GLTexture texture, float alpha) {
        GLES10.glColor4f(1, 1, 1, alpha);

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());
        m_rect.draw(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);
    }

    /**
     * One 8-bit alpha step, 1/255.
     */
    public static final float ms_alpha_unit = (1.0f / 255.0f);

    public void alpha_blend_on() {

        // to enable alpha, set alpha test and blend

        GLES10.glEnable(GL10.GL_BLEND); // Enable Blending
        // Puts back the threshold saved by set_alpha_test_level, replacing any level that
        // alpha_blend_off set.
        GLES10.glAlphaFunc(GL10.GL_GEQUAL, m_last_min_alpha);
    }

    /**
     * The level given here is applied but not saved, so the next alpha_blend_on goes back to
     * m_last_min_alpha.
     */
    public void alpha_blend_off(float alpha_test_level) {
        GLES10.glDisable(GL10.GL_BLEND); // Disable Blending
        GLES10.glAlphaFunc(GL10.GL_GEQUAL, alpha_test_level);
    }


    /**
     * Saves the level so that alpha_blend_on can restore it later.
     */
    public void set_alpha_test_level(float alpha_test_level) {

        m_last_min_alpha = alpha_test_level;
        GLES10.glAlphaFunc(GL10.GL_GEQUAL, alpha_test_level);
    }


    /**
     * Relies on m_rect_texture existing, which first holds after confirm_internal_texture has run.
     */
    public void draw_internal_bitmap_color(int color) {
        GLES10.glColor4f(get_r(color), get_g(color), get_b(color), get_a(color));

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, m_rect_texture.get_id());
        m_rect.draw(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);
    }

    public void draw_bitmap_color(GLTexture texture, int color) {
        
        GLES10.glColor4f(get_r(color), get_g(color), get_b(color), get_a(color));

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());
        m_rect.draw(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);
    }

    public void draw_bitmap_white(GLTexture texture) {
        
        // In ADD mode, RGB is the texel plus the current color and alpha is their product. With
        // the color left at white, every RGB value saturates to 1 while the texture's alpha is
        // kept, so the sprite draws as a white silhouette.
        GLES10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_ADD);
        
        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());
        m_rect.draw(m_gl);

        GLES10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
    }
    
    /**
     * Combines the white silhouette with a fade. The alpha goes into the color, and ADD multiplies
     * alpha, so the texel alpha is scaled by it.
     */
    public void draw_bitmap_white_alpha(GLTexture texture, float alpha) {

        GLES10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_ADD);
        GLES10.glColor4f(1, 1, 1, alpha);
        
        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());
        m_rect.draw(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);
        GLES10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
    }
    
    /**
     * Brightens the texture by adding the color's RGB. For example, 0xFF404040 adds about 0.25 to
     * each channel, and the texture's alpha is multiplied by the color's alpha.
     */
    public void draw_bitmap_add_color(GLTexture texture, int color) {
        
        GLES10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_ADD);
        GLES10.glColor4f(get_r(color), get_g(color), get_b(color), get_a(color));
        
        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());
        m_rect.draw(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);
        GLES10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
    }


    /**
     * The matrices apply right to left, so a quad vertex (u, v) ends up at pos + Rotate(angle) ·
     * Scale(scale) · (u·w − w/2, v·h − h/2). Here w and h are the texture's logical size, which
     * makes the sprite rotate and scale around its center.
     */
    public void draw_bitmap(GLTexture texture, float pos_x, float pos_y, float scale_x, float scale_y,
        float angle) {

        GLES10.glPushMatrix();

        // translate to position first, then rotate and scale around it
        GLES10.glTranslatef(pos_x, pos_y, 0);

        GLES10.glRotatef(angle, 0, 0, 1);
        GLES10.glScalef(scale_x, scale_y, 1);
        // Shifts the quad by half the logical size so the center of the scaled quad lies on the
        // origin.
        GLES10.glTranslatef(-texture.getWidth() * 0.5f, -texture.getHeight()
            * 0.5f, 0);
        GLES10.glScalef(texture.getWidth(), texture.getHeight(), 1);

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());

        m_rect.draw(m_gl);

        // Popping restores the caller's modelview matrix, so nothing from this draw carries over.
        GLES10.glPopMatrix();
    }

 

    public void draw_bitmap_alpha(GLTexture texture, float pos_x, float pos_y,
        float scale_x, float scale_y, float angle, float alpha) {

        GLES10.glPushMatrix();

        // translate to position first, then rotate and scale around it
        GLES10.glTranslatef(pos_x, pos_y, 0);

        GLES10.glRotatef(angle, 0, 0, 1);
        GLES10.glScalef(scale_x, scale_y, 1);
        GLES10.glTranslatef(-texture.getWidth() * 0.5f, -texture.getHeight()
            * 0.5f, 0);
        GLES10.glScalef(texture.getWidth(), texture.getHeight(), 1);

        GLES10.glColor4f(1, 1, 1, alpha);

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, texture.get_id());

        m_rect.draw(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);

        GLES10.glPopMatrix();
    }






    /**
     * Extracts one 8-bit channel and scales it to the range 0 to 1. For example, 0x80FF0000 gives
     * a = 128/255 ≈ 0.502 and r = 1.0.
     */
    public static float get_a(int color) {
        return ((color >> 24) & 0xff) / 255.0f;
    }

    public static float get_r(int color) {
        return ((color >> 16) & 0xff) / 255.0f;
    }

    public static float get_g(int color) {
        return ((color >> 8) & 0xff) / 255.0f;
    }

    public static float get_b(int color) {
        return ((color) & 0xff) / 255.0f;
    }


    public void drawText(String str, float pos_x1, float pos_y1, int color) {
    }


    /**
     * Stretches the quad from (x1, y1) by (x2 − x1, y2 − y1) and fills it using the white texture,
     * so the pixels take exactly the given ARGB color.
     */
    public void drawRect(float pos_x1, float pos_y1, float pos_x2,
        float pos_y2, int color) {

        GLES10.glPushMatrix();

        GLES10.glTranslatef(pos_x1, pos_y1, 0);
        GLES10.glScalef(pos_x2 - pos_x1, pos_y2 - pos_y1, 1);

        GLES10.glColor4f(get_r(color), get_g(color), get_b(color), get_a(color));

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, m_rect_texture.get_id());
        m_rect.draw(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);

        GLES10.glPopMatrix();

    }

    /**
     * Fills an m_width by m_height area from the origin with one ARGB color, using the white
     * texture.
     */
    public void drawColor(int pure_color) {

        GLES10.glPushMatrix();

        GLES10.glTranslatef(0, 0, 0);
        GLES10.glScalef(m_width, m_height, 1);

        GLES10.glColor4f(get_r(pure_color), get_g(pure_color), get_b(pure_color),
            get_a(pure_color));

        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, m_rect_texture.get_id());
        m_rect.draw(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);

        GLES10.glPopMatrix();
    }

    /**
     * With these transforms, a local point (u, v) maps to (x1 + dx·(1 − u), y1 + dy·v), where dx =
     * x2 − x1 and dy = y2 − y1.
     */
    public void drawLine(float pos_x1, float pos_y1, float pos_x2, float pos_y2,
        int color) {

        GLES10.glPushMatrix();

        float delta_x = pos_x2 - pos_x1;
        float delta_y = pos_y2 - pos_y1;

        GLES10.glTranslatef(pos_x1, pos_y1, 0);
        GLES10.glScalef(-delta_x, delta_y, 1);
        GLES10.glTranslatef(-1, 0, 0);

        GLES10.glColor4f(get_r(color), get_g(color), get_b(color), get_a(color));

        // lines are drawn untextured
        GLES10.glBindTexture(GL10.GL_TEXTURE_2D, 0);
        m_rect.draw_line(m_gl);

        GLES10.glColor4f(1, 1, 1, 1);

        GLES10.glPopMatrix();

    }


    /**
     * gluLookAt multiplies the current matrix by a view whose eye sits at the screen-size center
     * at z = −1 and looks toward +z. Its up vector is −y, so larger y values map downward.
     */
    void set_camera() {

        float x = m_width * 0.5f;
        float y = m_height * 0.5f;

        float eyeX = x;
        float eyeY = y;
        float eyeZ = -1.0f;
        float centerX = x;
        float centerY = y;
        float centerZ = 0;
        float upX = 0;
        float upY = -1;
        float upZ = 0;

        GLU.gluLookAt(m_gl, eyeX, eyeY, eyeZ, centerX, centerY, centerZ, upX,
            upY, upZ);

    }

    /**
     * Resets the shared state that draw calls change: it sets MODULATE, switches to an identity
     * modelview, enables the vertex and texcoord arrays, and selects texture unit 0.
     */
    void set_render_state_per_draw_frame() {
        GLES10.glDisable(GL10.GL_DITHER);
        GLES10.glTexEnvx(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE, GL10.GL_MODULATE);
        GLES10.glMatrixMode(GL10.GL_MODELVIEW);
        GLES10.glLoadIdentity();
        GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY);
        GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        GLES10.glActiveTexture(GL10.GL_TEXTURE0);
        // These wrap settings apply to whichever texture is currently bound.
        GLES10.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S,
            GL10.GL_CLAMP_TO_EDGE);
        GLES10.glTexParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T,
            GL10.GL_CLAMP_TO_EDGE);
    }

    /**
     * Returns false here. A subclass that overrides it to return true makes the rebuild run within
     * the same frame as surface creation.
     */
    protected boolean is_screen_lock(){
        return false;
    }

    /**
     * Walks the rebuild counter set by onSurfaceCreated. On value 2 it restores the white texture
     * and either fills the screen with m_init_clear_color (moving to 1) or goes straight to 0. On
     * value 1 it re-uploads every tracked texture and goes to 0.
     */
    protected void draw_color_on_recreate_texture()
    {
        switch (m_count_for_texture_recreate_on_surface_created) {
            case 1:
                m_count_for_texture_recreate_on_surface_created = 0;
                recreate_textures();
                break;

            // surface just created
            case 2:

                // With no tracked textures there is nothing to upload, so the counter skips value
                // 1.
                if (m_textures.size() == 0) {
                    m_count_for_texture_recreate_on_surface_created = 0;

                }
                else {
                    m_count_for_texture_recreate_on_surface_created = 1;
                }

                // Has to run before drawColor, because drawColor binds m_rect_texture.
                confirm_internal_texture();

                if (is_screen_lock()) {
                    m_count_for_texture_recreate_on_surface_created = 0;
                    recreate_textures();
                }
                else
                {
                    if (m_count_for_texture_recreate_on_surface_created == 1) {
                        drawColor(m_init_clear_color);
                    }
                }

                break;
        }
    }

    /**
     * True while no surface exists or a texture rebuild is still pending. Callers can check it to
     * skip drawing that needs the textures.
     */
    protected boolean cancel_draw_frame(){

        if (m_surface_created == false
                || m_count_for_texture_recreate_on_surface_created > 0)
        {
            return true;
        }
        else {
            return false;
        }
    }



    /**
     * Sets up the camera and per-frame state, prepares the shared quad, and advances the rebuild
     * step.
     */
    @Override
    public void onDrawFrame(GL10 gl) {

        m_gl = gl;

        set_camera();
        set_render_state_per_draw_frame();


        m_rect.set_pos_uv(m_gl);

        draw_color_on_recreate_texture();
    }

    /**
     * The GL10 handle from the most recent callback. The glTexImage2D calls, gluLookAt and the
     * quad's draw calls go through it.
     */
    private GL10 m_gl;

    /**
     * A new surface brings a new GL context, so earlier texture contents cannot be used. This
     * callback sets the fixed render state and arms the rebuild counter.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        m_gl = gl;

        GLES10.glDisable(GL10.GL_DITHER);
        GLES10.glDisable(GL10.GL_LIGHTING);
        GLES10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT,
            GL10.GL_FASTEST);
        GLES10.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        GLES10.glShadeModel(GL10.GL_FLAT);


        Init_depth_buffer();
        Init_alpha_test();


        GLES10.glEnable(GL10.GL_TEXTURE_2D);
        GLES10.glDisable(GL10.GL_CULL_FACE);
        GLES10.glEnable(GL10.GL_BLEND);
        // Standard alpha blending: source times its alpha plus destination times one minus that
        // alpha.
        GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);


        // Set last, so the next onDrawFrame starts the rebuild sequence.
        m_count_for_texture_recreate_on_surface_created = 2;
        m_surface_created = true;
    }

    /**
     * Stores the new size for the full-screen fill and the projection, then rebuilds the
     * orthographic projection to match it.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        m_gl = gl;

        GLES10.glViewport(0, 0, width, height);
        m_width = width;
        m_height = height;


        set_orthogonal_camera();
    }

    void Init_depth_buffer() {
        GLES10.glDisable(GL10.GL_DEPTH_TEST);
    }

    /**
     * Together with ms_alpha_unit, discards fragments whose alpha is below 1/255.
     */
    void Init_alpha_test() {
        GLES10.glEnable(GL10.GL_ALPHA_TEST);
        GLES10.glAlphaFunc(GL10.GL_GEQUAL, ms_alpha_unit);
    }


    /**
     * Builds a frustum whose near plane is 10% of the screen size at z = 0.1. For example, 480x800
     * gives left −24, right 24, bottom −40 and top 40.
     */
    void set_perspective_camera() {
        GLES10.glMatrixMode(GL10.GL_PROJECTION);
        GLES10.glLoadIdentity();

        float left = (-m_width * 0.1f) / 2;
        float right = (m_width * 0.1f) / 2;
        float bottom = -(m_height * 0.1f) / 2;
        float top = (m_height * 0.1f) / 2;
        float zNear = 0.1f;
        float zFar = 20;
        GLES10.glFrustumf(left, right, bottom, top, zNear, zFar);
    }

    /**
     * Builds a projection centred on zero with one unit per pixel. The halving uses integer
     * division before the conversion to float, so 480x800 gives ±240 and ±400, and an odd width of
     * 481 also gives ±240.
     */
    void set_orthogonal_camera() {
        GLES10.glMatrixMode(GL10.GL_PROJECTION);
        GLES10.glLoadIdentity();

        float left = -m_width / 2;
        float right = m_width / 2;
        float bottom = -m_height / 2;
        float top = m_height / 2;
        float zNear = 0.1f;
        float zFar = 20;

        GLES10.glOrthof(left, right, bottom, top, zNear, zFar);
    }



    /**
     * Holds a GL texture id together with the logical image size and the source used to rebuild
     * it. It is an inner class, so each instance belongs to one renderer.
     */
    public class GLTexture {
        int m_texture_id;
        int m_width;
        int m_height;
        /**
         * −1 means the texture came from an asset path, which is then stored in m_path.
         */
        int m_res_id;

        String m_path;


        protected GLTexture(int texture_id, int width, int height, int res_id) {
            m_texture_id = texture_id;
            m_width = width;
            m_height = height;
            m_res_id = res_id;
            m_path = null;
        }


        protected GLTexture(int texture_id, int width, int height, String path) {
            m_texture_id = texture_id;
            m_width = width;
            m_height = height;
            m_res_id = -1;
            m_path = path;
        }


        public int get_id() {
            return m_texture_id;
        }
        public int getWidth() {
            return m_width;
        }
        public int getHeight() {
            return m_height;
        }
        /**
         * Changes only the logical size that the draw calls use; the uploaded GL texture keeps its
         * size.
         */
        public void set_size(int width, int height) {
            m_width = width;
            m_height = height;
        }

        /**
         * −1 means this texture has no filter of its own, so recreate_textures uses the renderer's
         * default.
         */
        public int get_filter_type()
        {
            return -1;
        }
    }

    /**
     * A texture that remembers its filter so recreate_textures can apply the same filter again.
     */
    public class GLFilterTexture extends GLTexture {

        TEXTURE_FILTER m_texture_filter_type;

        GLFilterTexture(int texture_id, int width, int height, int res_id, TEXTURE_FILTER texture_filter) {
            super(texture_id, width, height, res_id);
            m_texture_filter_type = texture_filter;
        }

        GLFilterTexture(int texture_id, int width, int height, String path, TEXTURE_FILTER texture_filter) {
            super(texture_id, width, height, path);
            m_texture_filter_type = texture_filter;
        }

        /**
         * Returns 0 for linear and 1 for point filtering, the codes that recreate_textures maps
         * back to the enum.
         */
        @Override
        public int get_filter_type()
        {
            switch (m_texture_filter_type)
            {
                case FILTER_LINEAR:
                    return 0;

                case FILTER_POINT:
                    return 1;
            }

            return -1;
        }
    }


}
