/*
 * Reads and writes files for the notice-ad code: Java-serialized objects, kept either in the
 * noticead folder on external storage or in the app's private files, plus raw byte files at any
 * path. Private-file objects go through a map held by the class and keyed by file. After a write
 * or a successful read, later reads return the held object without touching the disk. The two
 * private-file methods are synchronized on the class to guard that map. Read failures give null,
 * and write failures are printed and swallowed.
 */
package com.jb.noticead;

import android.content.Context;
import android.os.Environment;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.util.HashMap;

public class FileUtils {

	/** sdcard上所有带广告SDK的应用共用的目录 */
	private static final String SHARE_DIR = "noticead";

	/** 应用私有目录中已读出或写入的序列化对象, 以文件为键 */
	private static final HashMap<File, Object> SERIALIZE_OBJECTS = new HashMap<File, Object>();

	/**
	 * 读取sdcard共用目录中的序列化对象, 文件不存在或不可读时返回null
	 */
	public static Object readObjectFile(String name) {
		try {
			// A missing file throws FileNotFoundException, which is an IOException, so a missing
			// file also yields null.
			return readObject(new FileInputStream(getShareFile(name)));
		} catch (IOException e) {
			return null;
		}
	}

	public static void writeObjectFile(Object object, String name) {
		File file = getShareFile(name);
		// mkdirs creates the shared folder on the first write; its result is not checked, so a
		// folder that can't be made surfaces as the IOException below.
		file.getParentFile().mkdirs();
		try {
			writeObject(new FileOutputStream(file), object);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取应用私有目录中的序列化对象, 文件不存在或不可读时返回null;
	 * 运行期间返回该文件最后写入或读出的同一个对象, 仅在尚未持有时读文件
	 */
	public static synchronized Object readSerializeFile(String name, Context context) {
		File file = context.getFileStreamPath(name);
		Object object = SERIALIZE_OBJECTS.get(file);
		if (object == null) {
			try {
				object = readObject(context.openFileInput(name));
			} catch (IOException e) {
				return null;
			}
			// A null result, from a class that cannot be loaded, is not put in the map, so the
			// next call reads the file again.
			if (object != null) {
				SERIALIZE_OBJECTS.put(file, object);
			}
		}
		return object;
	}

	public static synchronized void writeSerializeFile(String name, Context context, Object object) {
		// The map is updated before the file is written, so readSerializeFile returns this object
		// even when the write then fails.
		SERIALIZE_OBJECTS.put(context.getFileStreamPath(name), object);
		try {
			writeObject(context.openFileOutput(name, Context.MODE_PRIVATE), object);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static boolean isFileExists(String path) {
		return new File(path).exists();
	}

	public static byte[] openFile(String path) {
		File file = new File(path);
		// The array is sized from the length at this moment; a missing file has length 0 and then
		// fails in FileInputStream, giving null.
		byte[] data = new byte[(int) file.length()];
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			try {
				in.readFully(data);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
		return data;
	}

	public static void saveFile(String path, byte[] data) {
		try {
			OutputStream out = new FileOutputStream(path);
			try {
				out.write(data);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private static File getShareFile(String name) {
		return new File(new File(Environment.getExternalStorageDirectory(), SHARE_DIR), name);
	}

	private static Object readObject(InputStream in) throws IOException {
		ObjectInputStream objectIn = new ObjectInputStream(in);
		try {
			return objectIn.readObject();
		} catch (ClassNotFoundException e) {
			return null;
		} finally {
			objectIn.close();
		}
	}

	private static void writeObject(OutputStream out, Object object) throws IOException {
		ObjectOutputStream objectOut = new ObjectOutputStream(out);
		try {
			objectOut.writeObject(object);
		} finally {
			objectOut.close();
		}
	}
}
