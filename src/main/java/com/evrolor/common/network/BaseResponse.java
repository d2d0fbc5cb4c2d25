/*
 * Base for reply parsers. Each holds the request it answers and a status code, and subclasses
 * implement parse over the raw body stream.
 */
package com.evrolor.common.network;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class BaseResponse {
	
	 protected BaseRequest _request;
	 /**
	  * Starts empty and stays empty unless a subclass sets it.
	  */
	 protected String _statusCode = "";
	

	 public BaseResponse(BaseRequest request){
		 _request = request;
	 }

	 public BaseRequest getRequest(){
		 return _request;
	 }

	 public String getStatusCode(){
		 return _statusCode;
	 }

	 //-end of accessor

	 public abstract void parse(InputStream content);
	 protected String inputStreamAsString(InputStream stream) {
	    	return inputStreamAsString(stream, true);
	    }
	    
	    /**
	     * Reads line by line with the platform default charset. With preserveLineBreak, every
	     * line, the last included, is followed by the system line separator; otherwise lines are
	     * joined directly. Example: body "a\nb" becomes "a\nb\n" or "ab".
	     */
	    protected String inputStreamAsString(InputStream stream, boolean preserveLineBreak) {
	        BufferedReader in = null;
	        StringBuffer sb = new StringBuffer();
	        try {
	            in = new BufferedReader(new InputStreamReader(stream));
	            String NL = System.getProperty("line.separator");
	            String line = null;
	            while ((line = in.readLine()) != null) {
	                sb.append(line);
	                if (preserveLineBreak) {
	                	sb.append(NL);
	                }
	            }
	        } catch (IOException e) {
	            // A body cut short is a failed request, not a shorter reply.
	            throw new RuntimeException(e);
	        } finally {
	            // Closing the reader also closes the given stream, so the caller must not read it
	            // again.
	            if (in != null) {
	                try {
	                    in.close();
	                } catch (IOException e) {
	                    e.printStackTrace();
	                }
	            }
	        }
	        return sb.toString();
	    }
}
