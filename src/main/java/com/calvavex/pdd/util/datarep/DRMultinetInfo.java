/*
 * Groups subnets and clouds under one name, on top of DRItemInfo, with an id of -1 from the
 * default constructor. Both lists start null and are created on the first add, and each add skips
 * any element that equals one already held. setSubnet replaces the whole list with a single
 * subnet, and createDefaultName builds the name from the subnets' IP addresses. The copy
 * constructor behind clone() clones every subnet and cloud, and leaves a list null when the
 * source's list is null.
 */
package com.calvavex.pdd.util.datarep;

import java.util.Vector;

public class DRMultinetInfo extends DRItemInfo {
// data local to multinet
   protected Vector m_subnets;
   protected Vector m_clouds;
   protected String m_name;

   public void addSubnet(DRSubnetInfo subnet)
   {
      if(m_subnets == null)
         {
            m_subnets = new Vector();
         }
      
      boolean add = true;
      // A subnet that equals one already held is dropped without notice.
      for(int i = 0; i < m_subnets.size(); i++)
         {
			// Sanity check: don't add a subnet twice.
			if( m_subnets.elementAt(i).equals(subnet) )
			{
				add = false;
				break;
			}
         }
      
      if(add)
		m_subnets.addElement(subnet);

   }

	public DRMultinetInfo() {
		super(new DRMultinetID(-1));
      	m_subnets = null;
	   	m_clouds = null;
		m_name = new String();
	}

	public DRMultinetInfo(DRMultinetInfo multinetInfo) {
		super(multinetInfo);
		Vector subnets = multinetInfo.getSubnets();
		if(subnets != null) {
			Vector clonedSubnets = new Vector();
			for(int i=0;i<subnets.size();i++) {
				clonedSubnets.addElement(((DRSubnetInfo)subnets.elementAt(i)).clone());
			}
			m_subnets = clonedSubnets;
		}
                
		Vector clouds = multinetInfo.getClouds();
		if(clouds != null) {
			Vector clonedClouds = new Vector();
			for(int i=0;i<clouds.size();i++) {
				clonedClouds.addElement(((DRCloudInfo)clouds.elementAt(i)).clone());
			}
			m_clouds = clonedClouds;
		}  
		// Reads the source's field directly, and new String throws if that name is null. setName
		// copies its argument the same way.
		m_name = new String(multinetInfo.m_name);              
	}
         
    public Vector getClouds() {
        return m_clouds;
    }

    public void setClouds(Vector clouds) {
        m_clouds = clouds;
    }
    
    public void setSubnet(DRSubnetInfo subnet) {
        m_subnets = new Vector();
        m_subnets.addElement(subnet);
    }

    public void addCloud(DRCloudInfo cloud) {
        if(m_clouds == null) {
            m_clouds = new Vector();
        }
        
        boolean add = true;
        for(int i = 0; i < m_clouds.size(); i++) {
            if(m_clouds.elementAt(i).equals(cloud)){
               add = false;
               break;
            }
        }

        if(add) {
            m_clouds.addElement(cloud);
        }
    }
        
   public boolean removeCloud(DRCloudID id) {
      boolean retval = false;
          
      if(m_clouds != null) {
         for(int i=0; i < m_clouds.size(); i++) {
            // Only the first cloud whose id equals the given id is removed. True means one was
            // removed, and false covers both no match and no list.
            if(id.equals((((DRCloudInfo)m_clouds.elementAt(i)).getId()))) {
               m_clouds.removeElementAt(i);
               retval = true;
               break;
            }
         }
      } else {
         retval = false;
      }
      
      return retval;
   }
    
   public String getName() {
      return m_name;
   }
      
   public void setName(String name) {
      m_name = new String(name);
   }
           
   public Vector getSubnets() {
      return m_subnets;
   }

   public void setSubnets(Vector subnets) {
      m_subnets = subnets;
   }

   public Object clone() {
      return new DRMultinetInfo(this);
   }
   
   public void createDefaultName() {
      m_name = new String();
      
      if(m_subnets != null) {
         for(int i = 0; i < m_subnets.size(); i++) {
            DRSubnetInfo tempSubnet = (DRSubnetInfo)m_subnets.elementAt(i);
            DRDotDecString ip = tempSubnet.getIpAddress();
            // Addresses are joined with " / ", so subnets with addresses A and B give "A / B".
            // With no subnets the name is empty.
            if(i != 0)
               m_name += " / ";
            m_name += ip.toString();
         }
      }
   }
}
