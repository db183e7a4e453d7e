/*
 * Builds a unit square in the z=0 plane with matching texture coordinates and copies them into
 * direct, native-order NIO buffers for the fixed-function OpenGL ES 1.x pipeline. Callers bind the
 * arrays with set_pos_uv and then draw the quad with draw or one line with draw_line. Both draw
 * calls read whatever vertex pointers are bound at that moment, so set_pos_uv must come first.
 */
package com.app.army.renderer;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * RectStrip class
 */

public class RectStrip
{
	
	//--------------------------------
	//  member var
	//--------------------------------
	
	private float 				m_vertices[];
	private float 				m_uvs[];
	private short 				m_indices[];

	private FloatBuffer 		m_vertexBuffer;
	private ShortBuffer 		m_indexBuffer;	
	private FloatBuffer 		m_uvBuffer;	
 	
	
	// -----------------------------
	// 	constructor
	// -----------------------------
	
	public RectStrip()
	{
		// Corners are ordered (0,0), (1,0), (0,1), (1,1), so a triangle strip forms triangles
		// 0-1-2 and 1-2-3, which together cover the unit square.
		m_vertices = new float[]
		{
			0, 	0, 	0,		// 0
			1, 	0, 	0,		// 1
			0, 	1, 	0,		// 2
			1, 	1, 	0,		// 3
		};
		
		
		// Each UV equals its vertex's x and y, so the whole texture is stretched once across the
		// quad.
		m_uvs = new float[]
		{
			0.0f, 0.0f,		// 0
			1.0f, 0.0f,		// 1
			0.0f, 1.0f,		// 2
			1.0f, 1.0f,		// 3
		};
		
		m_indices = new short[] 
		{ 
			0, 1, 2, 3,
		};	
		
        // Sized in bytes: 12 floats times 4 bytes is 48. Native byte order is needed so GL reads
        // the floats as the CPU wrote them.
        ByteBuffer byteBuf = ByteBuffer.allocateDirect( m_vertices.length * 4 );
        byteBuf.order( ByteOrder.nativeOrder() );
        m_vertexBuffer = byteBuf.asFloatBuffer();
        // put leaves the position at the end, so the cast-and-rewind below is needed for GL to
        // read from element 0.
        m_vertexBuffer.put( m_vertices );
        ((Buffer) m_vertexBuffer).position(0);		
        
        byteBuf = ByteBuffer.allocateDirect( m_indices.length * 2 );
        byteBuf.order( ByteOrder.nativeOrder() );
        m_indexBuffer = byteBuf.asShortBuffer();
        m_indexBuffer.put( m_indices );
        ((Buffer) m_indexBuffer).position(0);	        
        
        byteBuf = ByteBuffer.allocateDirect( m_uvs.length * 4 );
        byteBuf.order( ByteOrder.nativeOrder() );
        m_uvBuffer = byteBuf.asFloatBuffer();
        m_uvBuffer.put( m_uvs );
        ((Buffer) m_uvBuffer).position(0);        
	}

	// -----------------------------
	// 	set_pos_uv
	// -----------------------------	
	
	public void set_pos_uv( GL10 gl )
	{
        // Stride 0 means tightly packed: 3 floats per vertex and 2 per UV. GL only reads these
        // arrays while the matching client states are enabled.
        gl.glVertexPointer( 3, GL10.GL_FLOAT, 0, m_vertexBuffer );
        gl.glTexCoordPointer( 2, GL10.GL_FLOAT, 0, m_uvBuffer );	
        
	}
		
	// -----------------------------
	// 	draw
	// -----------------------------
		
	public void draw( GL10 gl )
	{
        // m_indices.length is 4, so the four vertices are drawn in order as one strip.
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, m_indices.length);
	}
	
	
	public void draw_line( GL10 gl )
	{
        // Starting at vertex 1 with a count of 2, this draws a single segment from (1,0) to (0,1),
        // the square's diagonal.
        gl.glDrawArrays(GL10.GL_LINES, 1, 2 );
	}	

};
