package com.ixrovia.control;

/**
 * Gives the remote folder that uploads go into.
 */
public interface PathProvider {
	String getPath();
}
