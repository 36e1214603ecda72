/*
 * Adds SQL hooks to the event-source store and delete contract: rebuilding an EventSource from a
 * result row, mapping field names to columns, building WHERE text from a filter, and giving select
 * fields, a table, a linked field and connection setup and shutdown.
 */
package com.calvavex.pdd.events.server;

import com.calvavex.pdd.events.middleware.EventSource;
import com.calvavex.pdd.events.middleware.EventSourceFilter;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public interface SQLEventSourcePersister extends EventSourcePersister{	        		      
    
    public EventSource restore(ResultSet rs) throws SQLException;        
    
    public String mapEventSourceFieldToDBField(String fieldName);
    
    public String getWhereClause(EventSourceFilter filter);  
     
    public void initialise(Connection connection) throws SQLException;
            
	public void shutdown()throws SQLException;
	
	public String getSelectFields();
	
	public String getFromClauseTable();
	
	public String getLinkedField();	
	
}
