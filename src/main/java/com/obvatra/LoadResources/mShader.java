/*
 * Builds a GL ES 2.0 program. The constructor compiles the vertex source and then the fragment
 * source, attaches both to a new program and links it. A compile or link failure is only logged
 * under the tag "logo"; nothing is thrown, so prog_id is set either way. activShader binds the
 * program for drawing, and Delete frees both shaders and the program. Every call needs the GL
 * context current on the calling thread.
 */
package com.obvatra.LoadResources;

import android.opengl.GLES20;
import android.util.Log;

/**
 * Compiles a vertex and a fragment shader and links them into the program prog_id.
 */
public class mShader 
{
	public int prog_id;
	private final int vertex_id;
	private final int fragment_id;

	public mShader(String vertex, String fragment)
	{
		vertex_id = compile(GLES20.GL_VERTEX_SHADER, vertex);
		fragment_id = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
		prog_id = GLES20.glCreateProgram();
		GLES20.glAttachShader(prog_id, vertex_id);
		GLES20.glAttachShader(prog_id, fragment_id);
		GLES20.glLinkProgram(prog_id);
		int[] status = new int[1];
		GLES20.glGetProgramiv(prog_id, GLES20.GL_LINK_STATUS, status, 0);
		if (status[0] == 0) Log.d("logo", "error: link " + GLES20.glGetProgramInfoLog(prog_id));
	}

	/**
	 * Returns the shader id even when compiling failed, so the constructor attaches and links it
	 * anyway and the link log reports the failure again.
	 */
	private static int compile(int type, String source)
	{
		int id = GLES20.glCreateShader(type);
		GLES20.glShaderSource(id, source);
		GLES20.glCompileShader(id);
		int[] status = new int[1];
		GLES20.glGetShaderiv(id, GLES20.GL_COMPILE_STATUS, status, 0);
		if (status[0] == 0) Log.d("logo", "error: compile " + GLES20.glGetShaderInfoLog(id));
		return id;
	}

	/**
	 * Only a hint to the driver: later compiles still work but may have to reload the compiler.
	 */
	public void releaseCompiler()
	{
		GLES20.glReleaseShaderCompiler();
	}

	public void activShader()
	{
		GLES20.glUseProgram(prog_id);
	}

	public void Delete()
	{
		GLES20.glDeleteShader(vertex_id);
		GLES20.glDeleteShader(fragment_id);
		GLES20.glDeleteProgram(prog_id);
	}
}
