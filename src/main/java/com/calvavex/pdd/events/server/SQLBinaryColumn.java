package com.calvavex.pdd.events.server;

import com.calvavex.pdd.sd.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Stores a Serializable object in a binary column and reads it back with Java serialization.
 */
public class SQLBinaryColumn{

	private static final int BUFFER_SIZE = 4000;

    /**
     * <p>
     * Reads a serialized object from a BLOB column using the default buffer
     * size of 4000
     * </p>
     * 
     * @param rs
     *                java.sql.ResultSet
     * @param columnName
     *                Column name from which the read will occur
     * @return The de-serialized object
     */
    public static Object readObject(ResultSet rs, String columnName) {
        return readObject(rs,columnName,BUFFER_SIZE);
    }
    
    /**
     * <p>
     * Reads a serialized object from a BLOB column.
     * </p>
     * 
     * @param rs
     *                java.sql.ResultSet
     * @param columnName
     *                Column name from which the read will occur
     * @return The de-serialized object
     */
    public static Object readObject(ResultSet rs, String columnName,int buffer_size) {
        // Any failure, such as an unknown class or a corrupt stream, is logged and null is
        // returned, the same as for an empty column.
        Object obj = null;

        try {
            InputStream is = rs.getBinaryStream(columnName);                                   
            
            // The stream is read in chunks of at most buffer_size bytes until it ends.
            byte column_buffer[] = new byte[buffer_size];                        
            ByteArrayOutputStream column_bytes = new ByteArrayOutputStream();
            int n;
            while ((n = is.read(column_buffer)) > 0)
                column_bytes.write(column_buffer, 0, n);

            if(column_bytes.size() == 0) //nothing in column
            	return null;            

            ByteArrayInputStream bis = new ByteArrayInputStream(column_bytes.toByteArray());
            ObjectInputStream ois = new ObjectInputStream(bis);

            obj = ois.readObject();
        
        } catch (Exception e) {            
            Debug.log(null, Debug.FATAL,"ErrorReadingBinaryColumn",new Object[]{columnName});            
        }

        return obj;
    }
    /**
     * <p>
     * Writes a serialized object to a prepared statement
     * </p>
     * 
     * @param stmt
     *                java.sql.PreparedStatement to which to write
     * @param obj
     *                The Object to serialize
     * @param position
     *                The paramater position in the prepared statement to set the
     *                value
     */
    public static void writeObject(PreparedStatement stmt, Object obj, int position)
            throws SQLException, IOException {

        ByteArrayOutputStream bos = new ByteArrayOutputStream();

        ObjectOutputStream oos = new ObjectOutputStream(bos);

        oos.writeObject(obj);
        // Closing before toByteArray makes sure all block data of the ObjectOutputStream is in
        // bos.
        oos.flush();
        oos.close();

        byte[] p = bos.toByteArray();
        bos.reset();
        bos.close();

        // The length given must equal the number of bytes in the stream.
        stmt.setBinaryStream(position, new ByteArrayInputStream(p), p.length);

    }
}
