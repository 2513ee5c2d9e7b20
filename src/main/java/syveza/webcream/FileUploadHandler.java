package syveza.webcream;

import syveza.core.TraceMgr;
import syveza.webcream.core.HttpRequestData;
import syveza.webcream.core.WebCreamException;
import syveza.webcream.servlet.AppDesc;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.DiskFileUpload;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUpload;

/**
 * Implements file upload as HTML multi-part POST.
 */
public class FileUploadHandler {

	/**
	 * One parser per handler. Its repository directory holds the temporary files and is also where
	 * saved uploads are written.
	 */
	DiskFileUpload upload = new DiskFileUpload();

	public FileUploadHandler(String tmpDirPath) throws Exception {

		upload.setRepositoryPath(tmpDirPath);
		// A size threshold of zero makes the parser keep uploaded item content in temporary files
		// under the repository instead of in memory.
		upload.setSizeThreshold(0);
		
	}
	
	/**
	 * Parse the multi-part request, store uploaded files in the repository
	 * directory and fill the request data with the form parameters and
	 * the path of the stored file.
	 */
	public void handleUpload(AppDesc appDesc, HttpServletRequest request, HttpRequestData requestData)
		throws Exception {
				FileItem item = null;
		
		List /* FileItem */ items = upload.parseRequest(request);

		HashMap params = new HashMap();
		// Action starts as null. After the loops, null means OK was sent but no file item was
		// found.
		requestData.setAction(null);
		
		// The first pass collects only form fields. A repeated field name keeps its last value.
		for (int i = 0; i < items.size(); i++) {
			item = (FileItem) items.get(i);
			if (item.isFormField()) {
				params.put(
					item.getFieldName(),
					item.getString("UTF8"));
			}
		}

		// check if operation is cancelled
		if (params.get("OK") != null) {
			// Each file item is saved, so with several of them "file" ends up holding the path of
			// the last one.
			for (int i = 0; i < items.size(); i++) {

				item = (FileItem) items.get(i);

				if (!item.isFormField()) {
					String localFileName = getLocalFileName(appDesc, item);
					String localFilePath = saveUploadedFile(item, localFileName);
					
					params.put("file", localFilePath);
					requestData.setAction("upload"); 						
				}
			}
		} else {
			// Without OK the request counts as cancelled but is still routed as an upload, with no
			// "file" parameter.
			requestData.setAction("upload");
		}
		
		if (requestData.getAction() == null)
			throw new WebCreamException("Internal error, uploaded file not found in the request");
		
		requestData.setParams(params);

		// Invalid session or form submitted with invalid parameters? trigger refresh			
		if (!requestData.isNewSession()
			&& !"/refresh".equals(requestData.getAction())
			&& requestData.getParams().size() != 0) {
			
			String id = (String) params.get("__RequestId");
						
			if (id == null) {
				requestData.setAction("refresh");
				requestData.setErrorMessage("Browser state re-synchronized with the application");
				TraceMgr.trace("Invalid form submitted, no request id is found. Refreshing the page", 3);
			} else {
				// A request id that is not a decimal long throws NumberFormatException.
				requestData.setRequestId(Long.parseLong(id));
			}
		}


		
	}

	/**
	 * Prepare a unique file name for the uploaded file based on the application name
	 * and the current time.
	 */
	protected String getLocalFileName(AppDesc appDesc, FileItem item) {

			String remoteName = item.getName();

		// Leave only name w/o path			
		int lastSeparator =
			remoteName.lastIndexOf('\\');
		// Both separators are checked because the client may send a Windows or a Unix style path,
		// e.g. "C:\docs\a.txt" gives "a.txt".
		lastSeparator = 
			Math.max(
				lastSeparator, 
				remoteName.lastIndexOf('/'));
		if (lastSeparator != -1)
			remoteName = remoteName.substring(lastSeparator + 1);
						
		// Keeps the last six digits of the current millis, e.g. "...123456" gives "123456", so the
		// result looks like "MyApp_123456_a.txt".
		String suffix = String.valueOf(System.currentTimeMillis());
		suffix =
			suffix.substring(suffix.length() - 6);

		return
				appDesc.getAppName()
				+ "_"
				+ suffix
				+ "_"
				+ remoteName;
	}

	/**
	 * Store uploaded file on the server in the repository directory and 
	 * return its canonical path.
	 */
	protected String saveUploadedFile(FileItem item, String fileName) throws Exception {
		TraceMgr.trace(this, "processing uploaded file " + fileName, 6);

		// assemble full canonical name of local file
		File uploadedFile = new File(upload.getRepositoryPath(), fileName);

		item.write(uploadedFile);

		TraceMgr.trace(this,
			"Uploaded file stored as " + uploadedFile.getCanonicalPath(), 6);

		return uploadedFile.getCanonicalPath();
	}

	public boolean isMultipartContent(HttpServletRequest httpServletRequest) {
		return FileUpload.isMultipartContent(httpServletRequest);
	}

}
