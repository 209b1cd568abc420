/*
 * Guesses a MIME type from a resource URL by substring tests on its lowercase form. The first
 * match wins, and anything unmatched counts as FLV video.
 */
package com.letv.adlib.model.utils;

/**
 * 获取文件类型
 *
 */
 
public class MediaTypeUtil{

  public static String getResourceType(String resourceUrl){
      // A null URL gives "text/plain".
      if (resourceUrl == null)
    	  return "text/plain";
      
	  String _resourceType="video/x-flv";
	  resourceUrl = resourceUrl.toLowerCase();
	  // Order matters: "a.flv.mp4" gives video/x-flv because .flv is tested first. Since these are
	  // substring tests, a match inside the query string counts too.
	  if(resourceUrl.contains(".flv") || resourceUrl.contains("letvextid=1")) 
		  _resourceType = "video/x-flv";
	  else if(resourceUrl.contains(".mp4") || resourceUrl.contains(".f4v")) 
		  _resourceType = "video/mp4";
	  else if(resourceUrl.contains(".swf")) 
		  _resourceType = "application/x-shockwave-flash";
	  else if(resourceUrl.contains(".jpg") || resourceUrl.contains(".jpeg"))	
		  _resourceType = "image/jpeg";
	  else if(resourceUrl.contains(".png")) 
		  _resourceType = "image/png";
	  else if(resourceUrl.contains(".gif")) 
		  _resourceType = "image/gif";
	  
	  return _resourceType;
  }
  
}
