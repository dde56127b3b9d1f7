package com.caldedex.gcs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cloud storage of the files that the application publishes (slider images and videos, campaign
 * images, vCards). Objects live in buckets under the folder of the setting AppCloudStoragePath
 * (bucket/folder/file) and are published under the base URL of the setting AppCloudStorageURL.
 */
public class CommonGCS {

	private static final Logger LOGGER = Logger.getLogger(CommonGCS.class.getName());

	private static String getSetting(String name, String defaultValue) {
		String value = System.getProperty(name);
		return value == null || value.isEmpty() ? defaultValue : value;
	}

	private static Path getBucket(String bucketName) {
		String root = getSetting("AppCloudStoragePath", new File(getSetting("AppFilesPath", System.getProperty("java.io.tmpdir")), "cloud").getPath());
		return Paths.get(root, bucketName);
	}

	/** Stores the file as folder/filename in the bucket; gives the object's public URL, "" when it fails. */
	public String upload(String key, String bucketName, String filepath, String folder, String filename, String projectId) {
		return upload(key, bucketName, filepath, folder, filename, projectId, null);
	}

	public String upload(String key, String bucketName, String filepath, String folder, String filename, String projectId, String contentType) {
		try {
			Path target = getBucket(bucketName).resolve(folder).resolve(filename).normalize();
			if (!target.startsWith(getBucket(bucketName))) {
				return "";
			}
			Files.createDirectories(target.getParent());
			Files.copy(Paths.get(filepath), target, StandardCopyOption.REPLACE_EXISTING);
			return composePublicURL(bucketName, folder, filename);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "upload " + filepath, e);
			return "";
		}
	}

	/** Removes the object (folder/filename) from the bucket; true when it was there. */
	public boolean delete(String key, String bucketName, String objectName, String projectId) {
		try {
			Path target = getBucket(bucketName).resolve(objectName).normalize();
			return target.startsWith(getBucket(bucketName)) && Files.deleteIfExists(target);
		} catch (IOException e) {
			LOGGER.log(Level.SEVERE, "delete " + objectName, e);
			return false;
		}
	}

	/** Public URL of the object folder/filename of the bucket. */
	public String composePublicURL(String bucketName, String folder, String filename) {
		String base = getSetting("AppCloudStorageURL", "/cloud");
		return base + (base.endsWith("/") ? "" : "/") + bucketName + "/" + folder + "/" + filename;
	}
}
