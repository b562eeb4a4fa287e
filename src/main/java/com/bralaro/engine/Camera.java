/*
 * Wraps a libgdx perspective camera and sets its near plane, far plane and field of view from
 * attributes of an XML element.
 */
package com.bralaro.engine;

import com.badlogic.gdx.graphics.g3d.PerspectiveCamera;

import org.w3c.dom.Element;

public class Camera {
	protected PerspectiveCamera mCamera = null;
	
	public Camera()
	{
		mCamera = new PerspectiveCamera();
	}
	
	public PerspectiveCamera getCamera()
	{
		return mCamera;
	}
	
	public Camera load(Element node)
	{
		// A missing attribute reads as an empty string, which makes parseFloat throw.
		float near = Float.parseFloat(node.getAttribute("near"));
		float far = Float.parseFloat(node.getAttribute("far"));
		float fov = Float.parseFloat(node.getAttribute("fov"));
		
		mCamera.setNear(near);
		mCamera.setFar(far);
		mCamera.setFov(fov);
		
		return this;
	}
	
	public static Camera create(Element node)
	{
		Camera cam = new Camera();
		return cam.load(node);
	}
}
