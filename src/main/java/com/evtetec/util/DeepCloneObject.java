package com.evtetec.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * 深拷贝: the object is written out by Java serialization and read back.
 */
public final class DeepCloneObject {

	private DeepCloneObject() {
	}

	/**
	 * 深拷贝对象
	 * 
	 * @param object
	 *            its whole object graph must be Serializable
	 * @return a copy sharing no objects with the original
	 */
	public static Object clone(Serializable object) throws IOException, ClassNotFoundException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ObjectOutputStream out = new ObjectOutputStream(bytes);
		try {
			out.writeObject(object);
		} finally {
			out.close();
		}
		ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
		try {
			return in.readObject();
		} finally {
			in.close();
		}
	}
}
