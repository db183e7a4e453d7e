/*
 * Caches OpenGL textures created through the renderer, keyed either by integer resource id or by
 * asset path, plus clipped sub-rectangles of path textures keyed by clip name. LoadImageFileSize
 * fills the size tables once from two XML assets: sizes listed by file name are mapped onto the
 * ids and paths that the overridable list methods supply, and clip rectangles are read as
 * fractions of their base texture. The get_bitmap overloads return the cached texture or create it
 * through load_bitmap, which passes a known width and height to the renderer when the size table
 * has one; the cache_bitmap overloads do the same but discard the result. The delete and clear
 * methods release textures through the renderer and drop them from the maps. LoadBmp waits for the
 * renderer's surface before running its one-time hooks.
 */
package com.telrevan.flashlight.bitmapmgr;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.SparseArray;

import com.app.army.renderer.renderer.GLTexture;
import com.app.army.renderer.renderer.TEXTURE_FILTER;
import com.telrevan.flashlight.GameRenderer;
import com.telrevan.flashlight.object.Entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import lib.telrevan.util.string_util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Texture-cache manager. Textures are cached either by resource id (m_bitmaps_map) or by asset
 * path (m_path_bitmaps_map). Each "get" loads and caches on first use; each "cache" only pre-loads.
 */
public class BitmapMgrCore extends Entity {
	/**
	 * Width in x and height in y, as read from the image-size XML; 10 by 10 is used when a name
	 * has no entry there.
	 */
	class ImageSize{
		int x,y;
		ImageSize(int nx,int ny){
			x = nx;
			y = ny;
		}
	}
	
	/**
	 * Pairs an asset path with the bare image file name that is used to look up that path's size
	 * in the name-keyed size table.
	 */
	class StringPair{
		String path = "";
		String png_name = "";
		StringPair(String npath,String npng_name){
			path = npath;
			png_name = npng_name;
		}
	}
	
	/**
	 * Asset-relative locations of the two XML tables read by the loaders below; the fields are
	 * static but not final, so they can be reassigned before loading.
	 */
	public static class xml_file_name{
		public static String clip_bitmap_info = "xml/clip_bitmap_info.xml";
		public static String image_file_size = "xml/image_file_size.xml";
	}
	
	/**
	 * A rectangle inside a shared base texture. m_width and m_height are the clip's pixel size.
	 * m_tex_x and m_tex_y give its offset, and m_tex_scale_x and m_tex_scale_y its extent, all as
	 * fractions of the base texture. Several ClipTexture objects can point at the same GLTexture,
	 * which is why deleting a base texture can go through delete_reference_clip_texture.
	 */
	public class ClipTexture {
		public GLTexture m_texture;
		public int m_width;
		public int m_height;
		public float m_tex_x;
		public float m_tex_y;
		public float m_tex_scale_x;
		public float m_tex_scale_y;
		
		public ClipTexture(GLTexture texture,int width,int height,float tex_x,float tex_y,float tex_scale_x,float tex_scale_y)
		{
			this.m_width = 0;
			this.m_height = 0;
			this.m_tex_x = 0;
			this.m_tex_y = 0;
			this.m_tex_scale_x = 1;
			this.m_tex_scale_y = 1;
			
			m_texture = texture;
			set_texture_coord(width, height, tex_x, tex_y, tex_scale_x, tex_scale_y);
		}

		public void set_texture_coord(int width,int height,float tex_x,float tex_y,float tex_scale_x,float tex_scale_y)
		{
			m_width = width;
			m_height = height;
			m_tex_x = tex_x;
			m_tex_y = tex_y;
			m_tex_scale_x = tex_scale_x;
			m_tex_scale_y = tex_scale_y;
		}

		public int getWidth(){
			return m_width;
		}
		
		public int getHeight(){
			return m_height;
		}
	}
	
	/**
	 * Parsed row of the clip XML, kept until get_clip_bitmap first asks for that name and turns it
	 * into a ClipTexture; width and height are the clip's pixel size truncated to int.
	 */
	class ClipBitmapInfo{
		String path;
		int width;
		int height;
		float tex_x;
		float tex_y;
		float tex_scale_x;
		float tex_scale_y;
		
		public ClipBitmapInfo(String npath,int nwidth,int nheight,float ntex_x,float ntex_y,
				float ntex_scale_x,float ntex_scale_y){
			this.path = npath;
			this.width = nwidth;
			this.height = nheight;
			this.tex_x = ntex_x;
			this.tex_y = ntex_y;
			this.tex_scale_x = ntex_scale_x;
			this.tex_scale_y = ntex_scale_y;
		}
	}
	
	/**
	 * Used by DecodeBitmapRes: with inScaled off, the bitmap keeps the file's own pixel size
	 * instead of being scaled for screen density, and with inDither off, dithering is turned off.
	 */
	public BitmapFactory.Options m_bmpOption = new BitmapFactory.Options();
	public Resources m_res = null;
	/**
	 * Every GetTexture overload and DeleteTexture forwards to this renderer, and LoadBmp reads its
	 * surface flag, so it must be set with SetRenderer before any of them runs.
	 */
	public GameRenderer m_renderer = null;
	
	public void set_res(Resources res){
		m_res = res;
	}
	
	public void SetRenderer(GameRenderer renderer){
		m_renderer = renderer;
	}
	
	public GameRenderer GetRenderer(){
		return m_renderer;
	}
	
	public BitmapMgrCore(){
		m_bmpOption.inScaled = false;
		m_bmpOption.inDither = false;
	}
	
	/**
	 * Hook run once from LoadBmp; the base version does nothing, and neither does CacheBitmaps
	 * below.
	 */
	public void PrepairAniBitmap(){
		return;
	}

	void CacheBitmaps(){
	}

	/**
	 * Set by the first LoadBmp call so the hooks run at most once; clear_bitmap_all does not reset
	 * it.
	 */
	boolean m_bitmap_loaded = false;
	int m_texture_lod = 0;
	
	HashMap<String,Integer> m_ani_bitmap_ids = new HashMap<String, Integer>();
	/**
	 * Maps an image file name to its asset path; it is filled by AddAniBitmapPath and read by
	 * GetImageByName.
	 */
	HashMap<String,String> m_ani_bitmap_path = new HashMap<String, String>();
	
	/**
	 * Textures loaded by resource id; m_path_bitmaps_map below holds those loaded by asset path,
	 * and clear_bitmap_all releases both.
	 */
	SparseArray<GLTexture> m_bitmaps_map				= new SparseArray<GLTexture>();
	HashMap<String, GLTexture> m_path_bitmaps_map			= new HashMap<String, GLTexture>();	
	/**
	 * Clip textures by clip name. Their GLTextures come from m_path_bitmaps_map, so clearing this
	 * map by itself deletes nothing in GL.
	 */
	HashMap<String, ClipTexture> m_clip_bitmaps_map		= new HashMap<String, ClipTexture>();
	/**
	 * Known pixel sizes by resource id and by path, filled once by LoadImageFileSize and consulted
	 * by load_bitmap to pass an explicit width and height to the renderer.
	 */
	SparseArray<ImageSize> m_image_size_map = new SparseArray<ImageSize>();
	HashMap<String,ImageSize> m_path_image_size_map = new HashMap<String,ImageSize>();
	HashMap<String,ClipBitmapInfo> m_clip_bitmap_info_map = new HashMap<String,ClipBitmapInfo>();

	/**
	 * The base versions of this method and get_path_image_name_list return null.
	 * LoadIdImageFileSize and LoadPathImageFileSize use the result without a null check, so a
	 * subclass must return a real map and list before LoadImageFileSize runs.
	 */
	protected SparseArray<String> get_id_image_name_map(){
		return null;
	}
	
	protected LinkedList<StringPair> get_path_image_name_list(){
		return null;
	}
	
	// 根据图片名获取路径和图片大小
	protected void LoadPathImageFileSize(HashMap<String,ImageSize> image_size_map){
		// Runs at most once, because any entry in the path size table skips the whole pass. Each
		// path gets the size listed for its file name. For example, a pair of tex/a/b.png and
		// b.png, with b.png listed at 300 by 200, stores 300 by 200 under the full path. A name
		// missing from the XML gets 10 by 10.
		if(m_path_image_size_map.size() > 0){
			return;
		}
		LinkedList<StringPair> path_image_name_list = get_path_image_name_list();
		for (StringPair obj : path_image_name_list) {
			String path = obj.path; // 得到图片路径
			String png_name = obj.png_name; // 得到图片文件名
			
			ImageSize size = image_size_map.get(png_name); // 得到图片大小
			if(size != null){
				m_path_image_size_map.put(path, size);
				continue;
			}
			
			ImageSize size_tmp = new ImageSize(10,10);
			m_path_image_size_map.put(path, size_tmp);
		}
	}	
	
	// 根据id获取图片大小
	void LoadIdImageFileSize(HashMap<String,ImageSize> image_size_map){
		// Same pass keyed by resource id: each id in the subclass map gets the size listed for its
		// file name, or 10 by 10 when that name is missing from the XML.
		if (m_image_size_map.size() > 0){
			return;
		}		
		
		SparseArray<String> id_image_name_map = get_id_image_name_map();
		int size = id_image_name_map.size();
		
		for(int index = 0; index < size; index ++){
			int res_id = id_image_name_map.keyAt(index); // 得到图片的id
			String png_name = id_image_name_map.valueAt(index); // 得到图片文件名
			
			ImageSize image_size = image_size_map.get(png_name); // 找到图片对应的大小
			if(image_size != null){
				m_image_size_map.put(res_id,image_size);
			}else{
				ImageSize size_tmp = new ImageSize(10,10); // 图片默认大小
				m_image_size_map.put(res_id,size_tmp);
			}
		}
	}
	/**
	 * Does nothing if either size table already has entries. Otherwise it parses the size XML and
	 * fills both tables. The clip table is read in the same call, but only if it is still empty.
	 */
	public void LoadImageFileSize(){

		if (m_image_size_map.size() > 0 || m_path_image_size_map.size() > 0){
			return;
		}		
		
		// One parse serves both the id pass and the path pass, because both look sizes up by bare
		// file name.
		HashMap<String, ImageSize> image_size_map = LoadImageSizeMap(); // 得到所有图片文件名和图片大小信息表
		
		LoadIdImageFileSize(image_size_map);
		LoadPathImageFileSize(image_size_map);
		// 载入裁剪图片信息
		if (m_clip_bitmap_info_map.size() == 0){
			m_clip_bitmap_info_map = LoadClipBitmapInfoMap();
		}
	}
	
	public void LoadBmp() 
	{	
		// 等待Surface的创建完成

		while (m_renderer.m_surface_created == false) {
		}

		// 如果尚未载入所有图片,则加载
		if (m_bitmap_loaded == false) {
			// The loop above spins without sleeping until the renderer's m_surface_created becomes
			// true. The flag is set before the hooks run, so a second call returns without running
			// them again.
			m_bitmap_loaded = true;
			PrepairAniBitmap();
			CacheBitmaps();
		}

	}

	/**
	 * Two streams are opened on the same file because the bounds-only pass consumes the first. The
	 * sample size doubles while both halved dimensions stay at or above 260. For 1024 by 1024,
	 * scale 1 gives 512, so it doubles; scale 2 gives 256, so it stops. Decoding at 2 yields 512
	 * by 512, which is then stretched to 256 by 256. The result is 256 square whatever the aspect
	 * ratio, and an IOException returns null.
	 */
	Bitmap decodeFile(File f) {
		Bitmap b = null;
		final int IMAGE_MAX_SIZE = 256;
		try (FileInputStream bounds_in = new FileInputStream(f); FileInputStream in = new FileInputStream(f)) {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(bounds_in, null, o);

			int scale = 1;
			while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE + 4
					&& o.outHeight / scale / 2 >= IMAGE_MAX_SIZE + 4)
				scale *= 2;

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			Bitmap bmp = BitmapFactory
					.decodeStream(in, null, o2);
			b = Bitmap.createScaledBitmap(bmp, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE,
					true);
		} catch (IOException e) {
		}
		return b;
	}

	/**
	 * Same bounds, then sample, then stretch sequence as decodeFile, but reading from m_res by id.
	 * Any exception, including the one raised when decoding fails and a null bitmap is scaled,
	 * returns null.
	 */
	Bitmap DecodeBitmapRes_org(int res_id) {
		Bitmap b = null;
		final int IMAGE_MAX_SIZE = 256;
		try {
			// Decode image size
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			BitmapFactory.decodeResource(m_res, res_id, o);

			int scale = 1;
			while (o.outWidth / scale / 2 >= IMAGE_MAX_SIZE + 4
					&& o.outHeight / scale / 2 >= IMAGE_MAX_SIZE + 4)
				scale *= 2;

			// Decode with inSampleSize
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			Bitmap bmp = BitmapFactory.decodeResource(m_res,
					res_id, o2);
			b = Bitmap.createScaledBitmap(bmp, IMAGE_MAX_SIZE, IMAGE_MAX_SIZE,
					true);
		} catch (Exception e) {
		}
		return b;
	}

	/**
	 * Decodes with m_bmpOption and writes the original width and height into bitmap_size_output[0]
	 * and [1]. It then stretches to the next powers of two when either side is not one. A 100 by
	 * 60 image is reported as 100 by 60 and returned as 128 by 64, while 64 by 32 comes back
	 * unchanged. The array needs at least two slots. A failed decode makes getWidth throw on null,
	 * and that or any other exception returns null.
	 */
	Bitmap DecodeBitmapRes(int res_id, int[] bitmap_size_output) {
		Bitmap b = null;
		try {
			// Decode bitmap
			b = BitmapFactory.decodeResource(m_res, res_id,
					m_bmpOption);
			bitmap_size_output[0] = b.getWidth();
			bitmap_size_output[1] = b.getHeight();

			int convert_width = ConvertToPowerOf2_bigger_than_org(b.getWidth());
			int convert_height = ConvertToPowerOf2_bigger_than_org(b.getHeight());

			if(b.getWidth() != convert_width || b.getHeight() != convert_height){
				b = Bitmap.createScaledBitmap(b, convert_width, convert_height,true);
			}

		} catch (Exception e) {
			b = null;
		}
		return b;
	}

	/**
	 * A power of two has exactly one set bit, so ANDing it with number - 1 leaves zero: 8 & 7 is
	 * 0, while 6 & 5 is 4. Zero is excluded explicitly, because 0 & -1 is also 0.
	 */
	boolean IsPowerOf2(int number) {
		if (0 != number && (0 == ((number - 1) & number))) {
			return true;
		}
		return false;
	}

	/**
	 * For a non-power of two, the loop adds one for each halving of number / 2 down to zero (the
	 * bit length minus one), starting from lod_level + 1. The result is the next power of two
	 * above the input, moved by lod_level steps. For 100, num is 1 + 6 = 7 at level 0, giving 128;
	 * level 1 gives 256 and level -1 gives 64. A power of two is doubled or halved lod_level times
	 * and never drops below 1, so 64 at level -10 becomes 1.
	 */
	int ConvertToPowerOf2_plus(int number, int lod_level) {
		if (!IsPowerOf2(number)) {
			int t = number / 2;
			int num = lod_level + 1;
			while (t != 0) {
				t = (t / 2);
				num++;
			}
			number = 1;
			for (int i = 0; i < num; ++i) {
				number *= 2;
			}		
		}else{
			if(lod_level <= 0){
				for (int i = 0; i < -lod_level; i ++){
					number = number / 2;
				}
				number = Math.max(number, 1);
			}else{
				for (int i = 0; i < lod_level; i ++){
					number = number * 2;
				}				
			}
		}
		return number;
	}

	/**
	 * Like ConvertToPowerOf2_plus, but num starts at lod_level, so a non-power of two rounds down:
	 * 100 gives 64 at level 0 and 32 at level -1. When lod_level is low enough that num ends at
	 * zero or below, the loop never runs and the result is 1.
	 */
	int ConvertToPowerOf2_minus(int number, int lod_level) {
		if (!IsPowerOf2(number)) {
			int t = number / 2;
			// 映射到2的幂的按比例级别
			int num = lod_level;
			while (t != 0) {
				t = (t / 2);
				num++;
			}

			number = 1;
			for (int i = 0; i < num; ++i) {
				number *= 2;
			}			
		}else{
			if(lod_level <= 0){
				for (int i = 0; i < -lod_level; i ++){
					number = number / 2;
				}
				number = Math.max(number, 1);
			}else{
				for (int i = 0; i < lod_level; i ++){
					number = number * 2;
				}				
			}
		}
		return number;
	}

	/**
	 * Rounds a non-power of two up. The loop counts the bit length minus one, and starting from 2
	 * adds the one extra doubling, so 100 (num 6) becomes 128 and 3 becomes 4. Powers of two are
	 * returned as they are, and 0, which fails IsPowerOf2, maps to 2.
	 */
	int ConvertToPowerOf2_bigger_than_org(int number) {
		if (!IsPowerOf2(number)) {
			// 映射到2的或按比例级别
			int t = number / 2;
			int num = 0;
			while (t != 0) {
				t = (t / 2);
				num++;
			}

			number = 2;
			for (int i = 0; i < num; ++i) {
				number *= 2;
			}		
		}
		return number;
	}
	
	/**
	 * Starts from 1 instead of 2, so a non-power of two rounds down: 100 becomes 64 and 3 becomes
	 * 2, while 0 maps to 1.
	 */
	int ConvertToPowerOf2_smaller_than_org(int number) {
		if (!IsPowerOf2(number)) {
			// 映射到2的或按比例级别
			int t = number / 2;
			int num = 0;
			while (t != 0) {
				t = (t / 2);
				num++;
			}

			number = 1;
			for (int i = 0; i < num; ++i) {
				number *= 2;
			}		
		}
		return number;
	}
	
	/**
	 * These overloads forward straight to the renderer. load_bitmap picks the width and height
	 * forms when a size is known, and the forms taking a TEXTURE_FILTER serve the filtered
	 * get_bitmap and cache_bitmap overloads.
	 */
	GLTexture GetTexture(String imagePath,int width,int height) {
		return m_renderer.create_texture(imagePath, width, height);
	}
	
	GLTexture GetTexture(String imagePath) {
		return m_renderer.create_texture(imagePath);
	}
	
	GLTexture GetTexture(String imagePath,int width,int height,TEXTURE_FILTER texture_filter) {
		return m_renderer.create_texture(imagePath, width, height,texture_filter);
	}
	
	GLTexture GetTexture(String imagePath, TEXTURE_FILTER texture_filter) {
		return m_renderer.create_texture(imagePath,texture_filter);
	}
	
	GLTexture GetTexture(int resId,int width,int height) {
		return m_renderer.create_texture(resId,width,height);
	}
	
	GLTexture GetTexture(int resId) {
		return m_renderer.create_texture(resId);
	}
	
	GLTexture GetTexture(int resId,int width,int height,TEXTURE_FILTER texture_filter) {
		return m_renderer.create_texture(resId,width,height,texture_filter);
	}
	
	GLTexture GetTexture(int resId, TEXTURE_FILTER texture_filter) {
		return m_renderer.create_texture(resId,texture_filter);
	}
	
	/**
	 * Keys the map by file name, the reverse of the parameter order, so GetImageByName can resolve
	 * a name to its path.
	 */
	void AddAniBitmapPath(String path,String image_file_name){
		m_ani_bitmap_path.put(image_file_name, path);
	}
	
	/**
	 * A name never registered through AddAniBitmapPath falls back to tex/white_screen.png, which
	 * is loaded and cached like any other path.
	 */
	public GLTexture GetImageByName(String image_name){
		String path = m_ani_bitmap_path.get(image_name);
		if ( path != null){
			return get_bitmap(path);
		}
		return get_bitmap("tex/white_screen.png");
	}

	/**
	 * A cached clip is returned as it is, so texture_filter only matters when neither the clip nor
	 * its base path texture is cached yet. Otherwise the base texture is taken from the path
	 * cache, or loaded and cached there under cbi.path, and a new ClipTexture is stored under
	 * name. A name absent from the clip XML returns null and caches nothing.
	 */
	public ClipTexture get_clip_bitmap(String name,TEXTURE_FILTER texture_filter){
        ClipTexture clip_texture = m_clip_bitmaps_map.get(name);
        if (clip_texture == null){

        	ClipBitmapInfo cbi = m_clip_bitmap_info_map.get(name);
        	if (cbi == null){
        		return null;
        	}
        	
        	GLTexture texture = this.m_path_bitmaps_map.get(cbi.path);
        	if (texture == null){
        		texture = load_bitmap(cbi.path,texture_filter);
        	}
        	
        	ClipTexture clip_tex = 
				new ClipTexture(texture,
						cbi.width, 
						cbi.height, 
						cbi.tex_x,
						cbi.tex_y, 
						cbi.tex_scale_x, 
						cbi.tex_scale_y);
        	
        	this.m_clip_bitmaps_map.put(name, clip_tex);
        	return clip_tex;
        }
		return clip_texture;
	}
	
	/**
	 * Same lookup as the filtered overload, but a missing base texture is loaded through the
	 * load_bitmap overload that takes no filter.
	 */
	public ClipTexture get_clip_bitmap(String name){
        ClipTexture clip_texture = m_clip_bitmaps_map.get(name);
        if (clip_texture == null){

        	ClipBitmapInfo cbi = m_clip_bitmap_info_map.get(name);
        	if (cbi == null){
        		return null;
        	}
        	
        	GLTexture texture = this.m_path_bitmaps_map.get(cbi.path);
        	if (texture == null){
        		texture = load_bitmap(cbi.path);
        	}
        	
        	ClipTexture clip_tex = 
				new ClipTexture(texture,
						cbi.width, 
						cbi.height, 
						cbi.tex_x,
						cbi.tex_y, 
						cbi.tex_scale_x, 
						cbi.tex_scale_y);
        	
        	this.m_clip_bitmaps_map.put(name, clip_tex);
        	return clip_tex;
        }
		return clip_texture;
	}

	void DeleteTexture(GLTexture remove_texture){
        m_renderer.delete_texture(remove_texture);
	}
	
	/**
	 * Releases the GL texture if one is cached, and drops the key either way. Clip textures built
	 * on it stay in m_clip_bitmaps_map holding the same object; delete_texture_with_clip_texture
	 * removes those as well.
	 */
	public void delete_texture(String path){
		GLTexture texture = m_path_bitmaps_map.get(path);
        if (texture != null){
        	DeleteTexture(texture);
        }
		m_path_bitmaps_map.remove(path);
	}

	public GLTexture get_bitmap(String path)
	{
		GLTexture texture = m_path_bitmaps_map.get(path);
		
		if (texture == null){
			texture = load_bitmap(path);
		}
		
		return texture;
	}
	
	public void cache_bitmap(String path)
	{
		GLTexture texture = m_path_bitmaps_map.get(path);

		if (texture == null) {
			load_bitmap(path);
		}
	}	
	
	/**
	 * On a hit the cached texture is returned, whatever filter it was created with; texture_filter
	 * applies only on the first load, and the same holds for cache_bitmap below.
	 */
	public GLTexture get_bitmap(String path,TEXTURE_FILTER texture_filter)
	{
		GLTexture texture = m_path_bitmaps_map.get(path);
		
		if (texture == null){
			texture = load_bitmap(path,texture_filter);
		}
		
		return texture;
	}
	
	public void cache_bitmap(String path,TEXTURE_FILTER texture_filter)
	{
		GLTexture texture = m_path_bitmaps_map.get(path);

		if (texture == null) {
			load_bitmap(path,texture_filter);
		}
	}
	
	/**
	 * SparseArray.delete ignores an absent key, so an unknown id leaves the map unchanged.
	 */
	public void delete_texture(int res_id){
		GLTexture texture = m_bitmaps_map.get(res_id);
        if (texture != null){
        	DeleteTexture(texture);
        }
        m_bitmaps_map.delete(res_id);
	}

	/**
	 * Clip textures are dropped before the base texture is released, so none of them stays in the
	 * cache pointing at it.
	 */
	public void delete_texture_with_clip_texture(String path){
		GLTexture texture = m_path_bitmaps_map.get(path);
        if (texture != null){
			// 删除引用这张贴图的clip_texture
        	delete_reference_clip_texture(texture);
        	
        	DeleteTexture(texture);
        }
		m_path_bitmaps_map.remove(path);
	}
	
	// 删除引用base_texture的所有clip_texture
	protected void delete_reference_clip_texture(GLTexture base_texture){
		// Matches are gathered first and removed in a second pass, because removing through the
		// values view while iterating it would throw ConcurrentModificationException. Matching is
		// by identity, and each ClipTexture object is stored under one name only, so
		// values().remove drops exactly that entry.
		LinkedList<ClipTexture> delete_list = new LinkedList<ClipTexture>();
		// 遍历查找引用这张贴图的clip_texture
		Collection<ClipTexture> coll = m_clip_bitmaps_map.values();
		Iterator<ClipTexture> it = coll.iterator();
		while(it.hasNext()){
			ClipTexture clip_tex = it.next();
			if (clip_tex.m_texture == base_texture){
				delete_list.add(clip_tex);
			}
		}

		// 删除clip_texture
		Iterator<ClipTexture> it_del = delete_list.iterator();
		while(it_del.hasNext()){
			ClipTexture del_clip_tex = it_del.next();
			m_clip_bitmaps_map.values().remove(del_clip_tex);
		}		
	}
	
	public GLTexture get_bitmap(int res_id)
	{
		GLTexture texture = m_bitmaps_map.get(res_id);
		
		if (texture == null){
			texture = load_bitmap(res_id);
		}
		
		return texture;
	}
	
	public void cache_bitmap(int res_id)
	{
		GLTexture texture = m_bitmaps_map.get(res_id);

		if (texture == null) {
			load_bitmap(res_id);
		}
	}	
	
	/**
	 * Resource-id forms mirror the path forms: a miss goes to load_bitmap, and a hit returns the
	 * cached object regardless of texture_filter.
	 */
	public GLTexture get_bitmap(int res_id,TEXTURE_FILTER texture_filter)
	{
		GLTexture texture = m_bitmaps_map.get(res_id);
		
		if (texture == null){
			texture = load_bitmap(res_id,texture_filter);
		}
		
		return texture;
	}
	
	public void cache_bitmap(int res_id,TEXTURE_FILTER texture_filter)
	{
		GLTexture texture = m_bitmaps_map.get(res_id);

		if (texture == null) {
			load_bitmap(res_id,texture_filter);
		}
	}
	
	/**
	 * Clip entries are only forgotten, since their textures come from m_path_bitmaps_map, which is
	 * released below. The size tables, clip info, name-to-path map and m_bitmap_loaded are kept,
	 * so later get calls reload textures with their known sizes.
	 */
	public void clear_bitmap_all(){
		m_clip_bitmaps_map.clear();
		{
			int size = m_bitmaps_map.size();
			for(int index = 0; index < size;index++){
				GLTexture texture = m_bitmaps_map.valueAt(index);
				DeleteTexture(texture);
			}
			m_bitmaps_map.clear();
		}
		
		{
			Collection<GLTexture> coll = m_path_bitmaps_map.values();
			Iterator<GLTexture> it = coll.iterator();
			while(it.hasNext()){
				GLTexture texture = it.next();
				DeleteTexture(texture);
			}
			m_path_bitmaps_map.clear();
		}
	}
	
	// 载入位图
	GLTexture load_bitmap(String path) {
		
		// With a known size, the renderer gets the width and height from the size table, such as
		// 300 by 200 for a path listed that way; without one, it gets the overload that takes only
		// the path. The result is put in the cache unconditionally.
		GLTexture new_texture;
		
        ImageSize size = m_path_image_size_map.get(path);
        // 获取原来的位图
        if(size != null){
        	int width = size.x;
        	int height = size.y;
        	new_texture = GetTexture(path, width, height);
        }else{	
        	new_texture = GetTexture(path);
        }
		
        m_path_bitmaps_map.put(path, new_texture);
		return new_texture;
	}
	
	/**
	 * Same as the unfiltered path loader, forwarding texture_filter to the renderer.
	 */
	GLTexture load_bitmap(String path,TEXTURE_FILTER texture_filter) {
		
		GLTexture new_texture;
		
        ImageSize size = m_path_image_size_map.get(path);
        // 获取原来的位图
        if(size != null){
        	int width = size.x;
        	int height = size.y;
        	new_texture = GetTexture(path, width, height,texture_filter);
        }else{	
        	new_texture = GetTexture(path,texture_filter);
        }
		
        m_path_bitmaps_map.put(path, new_texture);
		return new_texture;
	}
	
	// 载入位图
	GLTexture load_bitmap(int res_id) {
		
		// Resource-id counterpart of the path loader: it is sized from m_image_size_map and cached
		// in m_bitmaps_map.
		GLTexture new_texture;
        ImageSize size = m_image_size_map.get(res_id);
        // 获取原来的位图
        if(size != null){
        	int width = size.x;
        	int height = size.y;
        	new_texture = GetTexture(res_id, width, height);
        }else{	
        	new_texture = GetTexture(res_id);
        }
		
        this.m_bitmaps_map.put(res_id, new_texture);
		return new_texture;
	}
	

	GLTexture load_bitmap(int res_id,TEXTURE_FILTER texture_filter) {
		
		GLTexture new_texture;
        ImageSize size = m_image_size_map.get(res_id);
        // 获取原来的位图
        if(size != null){
        	int width = size.x;
        	int height = size.y;
        	new_texture = GetTexture(res_id, width, height,texture_filter);
        }else{	
        	new_texture = GetTexture(res_id,texture_filter);
        }
		
        this.m_bitmaps_map.put(res_id, new_texture);
		return new_texture;
	}
	
	/**
	 * The buffer is sized by available(), and an empty asset returns the empty map at once. An
	 * IOException leaves read_string null, which also yields an empty map. Each image element's
	 * name, x and y attributes become one entry, so name b.png with x 300 and y 200 maps b.png to
	 * 300 by 200. A repeated name keeps its last entry, and a parse error stops the loop and
	 * returns the entries read so far.
	 */
	HashMap<String,ImageSize> LoadImageSizeMap(){
		HashMap<String,ImageSize> image_size_map = new HashMap<String,ImageSize>(); // 创建图片大小表
		
        String read_string = null;
        try (InputStream input_stream = Entity.ms_gameApp.m_context.getAssets().open(xml_file_name.image_file_size)) { // 打开文件

                int num_char = input_stream.available();
                
                if (num_char == 0){
                	return image_size_map;
                }
                
                byte[] data = new byte[input_stream.available()]; // 创建数据缓冲
                while (input_stream.read(data) != -1);
                read_string = new String(data); // 转换到字符串   
        } catch (IOException e) {
                
        }
        
        if(read_string != null){
                try {
                      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                      factory.setNamespaceAware(true);
                      XmlPullParser xpp = factory.newPullParser();
                      xpp.setInput(new StringReader(read_string));
                      int eventType = xpp.getEventType();
                      
                      for(;eventType != XmlPullParser.END_DOCUMENT;eventType = xpp.next()){
                              switch(eventType){
                              case XmlPullParser.START_TAG:
                            	  if ("image".compareTo(xpp.getName()) == 0){
                            		  String png_file_name		= xpp.getAttributeValue(null, "name");
                            		  String file_x 			= xpp.getAttributeValue(null, "x");
                            		  String file_y 			= xpp.getAttributeValue(null, "y");
                            		  
                            		  ImageSize size = new ImageSize(string_util.stringToInt(file_x),string_util.stringToInt(file_y));
                            		  image_size_map.put(png_file_name, size);
                            	  }

                              	break;
                              case XmlPullParser.END_TAG:
                      		    if ("image".compareTo(xpp.getName()) == 0){
                      		    }                      
                              	break;
                              }
                      }
                } catch (Exception e) {
                        
                }    
        }
        
        return image_size_map;
	}
	
	/**
	 * Reads the same asset, but expects name, x and y as child elements of each image element. A
	 * start tag selects which string the following text fills, and any end tag clears the
	 * selection. The image end tag stores the last name, x and y seen. The strings are not reset
	 * between images, so a missing child reuses the previous image's value.
	 */
	HashMap<String,ImageSize> LoadImageSizeMap_old(){
		HashMap<String,ImageSize> image_size_map = new HashMap<String,ImageSize>(); // 创建图片大小表
		
        String read_string = null;
        try (InputStream input_stream = Entity.ms_gameApp.m_context.getAssets().open(xml_file_name.image_file_size)) { // 打开文件

                int num_char = input_stream.available();
                
                if (num_char == 0){
                	return image_size_map;
                }
                
                byte[] data = new byte[input_stream.available()]; // 创建数据缓冲
                while (input_stream.read(data) != -1);
                read_string = new String(data); // 转换到字符串   
        } catch (IOException e) {
                
        }
        
        String png_name = "";

        String png_x = "";
        String png_y = "";
        
        final int status_node_name 		= 0;
        final int status_node_x 		= 1;
        final int status_node_y 		= 2;
        
        int read_mode = -1;
        if(read_string != null){
                try {
                     XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                      factory.setNamespaceAware(true);
                      XmlPullParser xpp = factory.newPullParser();
                      xpp.setInput(new StringReader(read_string));
                      int eventType = xpp.getEventType();
                      
                      for(;eventType != XmlPullParser.END_DOCUMENT;eventType = xpp.next()){
                              switch(eventType){
                              case XmlPullParser.START_TAG:
                            	  if ("image".compareTo(xpp.getName()) == 0){
                            		  read_mode = -1;
                            	  }else if("name".compareTo(xpp.getName()) == 0){
                            		  read_mode = status_node_name;
                            	  }else if("x".compareTo(xpp.getName()) == 0){
                            		  read_mode = status_node_x; 
                            	  }else if ("y".compareTo(xpp.getName()) == 0){
                            		  read_mode = status_node_y;
                            	  }
                              	break;
                              case XmlPullParser.TEXT:
                            	  switch(read_mode){
                            	  case status_node_name:
                            		  png_name = xpp.getText();
                            		  break;
                            	  case status_node_x:
                            		  png_x = xpp.getText();
                            		  break;
                            	  case status_node_y:
                            		  png_y = xpp.getText();
                            		  break;
                            	  }     		    
                              	break;
                              case XmlPullParser.END_TAG:
                      		    read_mode = -1;
                      		    if ("image".compareTo(xpp.getName()) == 0){
                      		    	// 添加图片大小条目到队列中间
                      		    	ImageSize image_size = new ImageSize(string_util.stringToInt(png_x),string_util.stringToInt(png_y)); // 创建图片大小
                      		    	image_size_map.put(png_name, image_size);
                      		    }                      
                              	break;
                              }
                      }
                } catch (Exception e) {
                        
                }    
        }
        
        return image_size_map;
	}
	
	// 裁剪图片信息
	private HashMap<String,ClipBitmapInfo> LoadClipBitmapInfoMap(){
		
		// Each image element gives a clip name, the base texture path, the clip's x, y, width and
		// height in pixels, and the base image's bg_width and bg_height. The offsets and extents
		// are divided by the base size. For x 64, y 32, width 128 and height 64 on a 256 by 256
		// base, that gives tex_x 0.25, tex_y 0.125, tex_scale_x 0.5 and tex_scale_y 0.25, and 128
		// by 64 is kept as the pixel size.
		HashMap<String,ClipBitmapInfo> clip_info_map = new HashMap<String,ClipBitmapInfo>(); // 创建裁剪图片信息表
		
        String read_string = null;
        try (InputStream input_stream = Entity.ms_gameApp.m_context.getAssets().open(xml_file_name.clip_bitmap_info)) { // 打开文件

                int num_char = input_stream.available();
                
                if (num_char == 0){
                	return clip_info_map;
                }
                
                byte[] data = new byte[input_stream.available()]; // 创建数据缓冲
                while (input_stream.read(data) != -1);
                read_string = new String(data); // 转换到字符串   
        } catch (IOException e) {
                
        }
        
        if(read_string != null){
                try {
                      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                      factory.setNamespaceAware(true);
                      XmlPullParser xpp = factory.newPullParser();
                      xpp.setInput(new StringReader(read_string));
                      int eventType = xpp.getEventType();
                      
                      for(;eventType != XmlPullParser.END_DOCUMENT;eventType = xpp.next()){
                              switch(eventType){
                              case XmlPullParser.START_TAG:
                            	  if ("image".compareTo(xpp.getName()) == 0){
                            		  String str_name	= xpp.getAttributeValue(null, "name");
                            		  String str_path 	= xpp.getAttributeValue(null, "path");         		  
                            		  
                    				String str_x 	 	= xpp.getAttributeValue(null, "x");
                    				String str_y 	 	= xpp.getAttributeValue(null, "y");
                    				String str_width 	= xpp.getAttributeValue(null, "width");
                    				String str_height 	= xpp.getAttributeValue(null, "height");
                    				
                    				String str_bg_width 	= xpp.getAttributeValue(null, "bg_width");
                    				String str_bg_height 	= xpp.getAttributeValue(null, "bg_height");
                    				
                    				float x		= string_util.stringToFloat(str_x);
                    				float y		= string_util.stringToFloat(str_y);
                    				float width	= string_util.stringToFloat(str_width);
                    				float height= string_util.stringToFloat(str_height);

                    				// The base size is parsed as an integer and widened to float,
                    				// so the divisions below are not truncated. Because they are
                    				// float divisions, a zero base size gives infinite or NaN
                    				// coordinates instead of an exception.
                    				float bg_width = string_util.stringToInt(str_bg_width);
                    				float bg_height = string_util.stringToInt(str_bg_height);
                    				
                    				float tex_x = x / bg_width;
                    				float tex_y = y / bg_height;
                    				
                    				float tex_scale_x = width / bg_width;
                    				float tex_scale_y = height / bg_height;
                    				
                    				ClipBitmapInfo cbi = new ClipBitmapInfo(str_path, (int) width, (int) height, tex_x, tex_y, tex_scale_x, tex_scale_y);
                            			  	
                    				clip_info_map.put(str_name, cbi);
                            	  }

                              	break;
                              }
                      }
                } catch (Exception e) {
                	// Unlike the size loader, this one logs a parse failure; entries read before
                	// the failure are still returned.
                	Log.d("abcd","exception " + e.getMessage());
                }    
              
        }
        
        return clip_info_map;
	}	
}
