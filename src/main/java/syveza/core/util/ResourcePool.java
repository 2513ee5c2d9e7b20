/*
 * Hands out reusable objects made by a ResourceFactory, keeping idle ones in resources and
 * counting in size every object created and not yet freed. getResource reuses the idle object
 * added last, otherwise creates one while size is below maxSize, and otherwise throws. putResource
 * keeps a returned object idle while fewer than maxFree are idle and frees it otherwise, and only
 * freeing lowers size.
 */
package syveza.core.util;

import syveza.core.TraceMgr;

import java.util.List;
import java.util.Vector;

public class ResourcePool {


    /**
     * Nothing is preloaded, and with maxFree at Integer.MAX_VALUE a returned object is never freed
     * by putResource.
     */
    public ResourcePool(ResourceFactory factory, int maxSize) throws Exception {
       this(factory, 0, maxSize, Integer.MAX_VALUE);
    }

    public ResourcePool(ResourceFactory factory, int initSize, int maxSize, int maxFree) throws Exception {
       this.factory = factory;
       this.maxSize = maxSize;
       this.maxFree = maxFree;

       for (int i = 0; i < initSize; i++) {
          resources.add(this.factory.createResource());
          size++;
       }
    }

    public synchronized Object getResource() throws Exception {
       synchronized(resources) {
          if (resources.size() > 0) {
             return resources.remove(resources.size() - 1);
          }
       }

       if (size < maxSize) {
          Object result = factory.createResource();
          size++;
          TraceMgr.trace(this, "Created a new resource in " + getName() + ", size = " + size, 6);
          return result;
       }

       // For example, with maxSize 3, three objects handed out and none returned, a fourth call
       // ends here.
       throw new Exception("No more resources available in pool " + getName() + " maximum number of " + getMaxSize() + " is reached");
    }

    public synchronized void putResource(Object resource) throws Exception {
       if (resources.size() < maxFree) {
          resources.add(resource);
       } else {
          factory.freeResource(resource);
          size--;
          TraceMgr.trace(this, "Freed a resource in " + getName() + ", size = " + size, 6);
       }
    }

    public int getAvailableResourceCount() {
       return resources.size();
    }

    public int getAllocatedResourceCount() {
       return size;
    }

    public int getMaxSize() {
       return maxSize;
    }

    public void setName(String n) {
       name = n;
    }

    public String getName() {
       return name;
    }

    /**
     * Only idle objects are freed, so objects still handed out remain counted in size.
     */
    public synchronized void clear() throws Exception {
       while (resources.size() > 0) {
          Object resource = resources.remove(resources.size() - 1);
          factory.freeResource(resource);
          size--;
          TraceMgr.trace(this, "clear resource in " + name, 2);
       }
    }

    protected List resources = new Vector();
    protected ResourceFactory factory;
    protected int maxSize;
    /**
     * Both constructors overwrite this value, so the default of 5 is not seen through them.
     */
    protected int maxFree = 5;
    protected int size;
    protected String name = "<unnamed pool>";


}
