/*
 * Converts a ComunicatorBean to a byte array with standard Java object serialization and back
 * again. Both methods first set the shared static loader to the class loader of Serializer, and
 * deserialize resolves every class named in the stream through that loader. Exceptions are caught
 * and dropped, so a caller gets null, not an exception, when writing or reading fails.
 */
package it.seldevan.mobile.framework.util;

import it.seldevan.mobile.framework.bean.ComunicatorBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

/**
 * Class delegated to serialization & deserialization
 */
public class Serializer
{
	/**
	 * Shared by both methods and read by the resolveClass override in deserialize; it is
	 * reassigned on every call, always to the same loader.
	 */
	private static ClassLoader loader;
	
	public static byte[] serialize(ComunicatorBean object)
	{
		// initialize variables
		ByteArrayOutputStream byteOutputStream = null;
		ObjectOutputStream objectOutputStream = null;
		Serializer.loader = Serializer.class.getClassLoader();
		byte[] bytes = null;
		
		try
		{
			// The byte stream is wrapped by the object stream, so the serialized form of the bean
			// collects in the in-memory buffer read below.
			byteOutputStream = new ByteArrayOutputStream();		// create the streams
			objectOutputStream = new ObjectOutputStream(byteOutputStream);
			objectOutputStream.writeObject(object);				// serialization of the object
			bytes = byteOutputStream.toByteArray();				// create the byte array
		}
		catch(Exception e) {}
		finally
		{
			try
			{
				// close the streams
				objectOutputStream.flush();
				objectOutputStream.close();
				byteOutputStream.close();
			}
			catch(Exception e) {}
		}
		
		// Stays null if opening the stream or writing the object threw, for example when the bean
		// holds a field that is not serializable.
		return bytes;
	}
	
	public static ComunicatorBean deserialize(byte[] input)
	{
		// initialize variables
		ObjectInputStream objectInputStream = null;
		ComunicatorBean myObject = null;
		Serializer.loader = Serializer.class.getClassLoader();
		
		try
		{
			// set the objectInputStream
			objectInputStream = new ObjectInputStream(new ByteArrayInputStream(input))
			{
				@Override
				protected Class resolveClass(ObjectStreamClass objectStreamClass) throws IOException , ClassNotFoundException
				{
					// Names from the stream are loaded, and initialized, through the loader of
					// Serializer rather than the one ObjectInputStream would pick by default.
					return Class.forName(objectStreamClass.getName(), true , Serializer.loader);
				}
			};
			
			// deserialization of the object
			myObject = (ComunicatorBean) objectInputStream.readObject();
		}
		catch(Exception e) {}
		finally
		{
			// close the streams
			try
			{
				objectInputStream.close();
			}
			catch(Exception e) {}
		}
		// Null when the input is null, is not a valid serialization stream, or holds an object
		// that is not a ComunicatorBean, since the failing cast is caught too.
		return myObject;
	}
}
