/*
 * Creates and disposes of the objects that a ResourcePool hands out.
 */
package syveza.core.util;

public interface ResourceFactory {
   public Object createResource() throws Exception;
   public void freeResource(Object r) throws Exception;
}
