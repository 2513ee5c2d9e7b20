/*
 * Pools agent JVM processes per application name and hands one out to each request.
 * getAvailableJVM first scans that application's list through findFreeJVM. If no JVM qualifies, it
 * runs the agent start script and waits on the list's monitor until the new process calls
 * registerJVM over RMI; registerJVM adds a context and notifies the waiter. The constructor reads
 * the wait timeout and registry port from the "default" properties and binds the factory in an RMI
 * registry. shutdown stops every pooled JVM and then unbinds the factory.
 */
package syveza.webcream.core;

import syveza.core.TraceMgr;
import syveza.core.Utilities;

import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JVMFactory extends UnicastRemoteObject implements JVMFactoryRemote
{
	public JVMFactory() throws Exception
	{
		WebCreamProperties defaultProps = WebCreamPropertiesManager.getInstance().getAppProperties("default");
		// The property is given in seconds and stored in milliseconds, so the default 60 becomes
		// 60000.
		jvmWaitTimeout = defaultProps.getIntProperty("router.agentWaitTimeout", 60) * 1000;
		int registryPort = defaultProps.getIntProperty("router.registryPort", 8045);
		int portRange = defaultProps.getIntProperty("router.registryPortRange", 10);
		initRegistry(registryPort, portRange);
	}

	/**
	 * Stores the port the registry manager reports as active, not the requested one.
	 * execJVMProcess passes this stored value to each agent on its command line.
	 */
	public void initRegistry(int registryPort, int portRange) throws Exception
	{
		registry = WebCreamRegistryManager.getRegistry(registryPort, portRange);
		this.registryPort = WebCreamRegistryManager.getActivePort();
		registry.rebind("syveza/webcream/JVMFactory", this);
	}


	/**
	 * returns jvmContext - a reference to an instance of JVM process running
	 * automatically checks properties  router.clientsPerJVM and router.retireJVMAfterClients
	 * - if exceeded, a new JVM agent will be launched
	 */
	public synchronized JVMProcessContext getAvailableJVM(String appName) throws Exception
	{	
		// The method is synchronized, so only one request at a time chooses or launches a JVM.
		// launchJVM throws rather than returning null, so a null result is never handed back.
		JVMProcessContext foundJVM = findFreeJVM(appName);

		// a launched JVM is pooled by registerJVM
		if(foundJVM == null)
			foundJVM = launchJVM(appName);
		
		return foundJVM;
	}
	
	/**
	 * The first context in list order that qualifies wins. A context qualifies when it has served
	 * fewer than retireJVMAfterClients clients, is not initializing a client, and either
	 * clientsPerJVM is 0 or its clientsCount is below that limit. With the defaults of 10 and 100,
	 * a context with clientsCount 10 or clientsExecuted 100 is skipped. An empty list gives null.
	 */
	public JVMProcessContext findFreeJVM(String appName) throws Exception{
		JVMProcessContext foundJVM = null;
		WebCreamProperties props = WebCreamPropertiesManager.getInstance().getAppProperties(appName);
		int clientsPerJVM = props.getIntProperty("router.clientsPerJVM", 10);
		int retireJVMAfterClients = props.getIntProperty("router.retireJVMAfterClients", 100);
		List jvms = getAppJvms(appName);
		
		for(int i = 0; i < jvms.size(); i++)
		{
			JVMProcessContext jvmContext = (JVMProcessContext)jvms.get(i);
			if(jvmContext.clientsExecuted < retireJVMAfterClients) 
			{
				if(!jvmContext.clientInitializing)
				{
					// clientsPerJVM of 0 means no limit on clients per JVM
					if(clientsPerJVM == 0 || jvmContext.clientsCount < clientsPerJVM)
					{
						foundJVM = jvmContext;
						break;
					}
				}
			}
		}
		
		return foundJVM;
	}
	
	/**
	 * The first lookup of an application name stores a new empty synchronized list. Every later
	 * call returns that same list object, which is how waitForJVM and registerJVM share one
	 * monitor.
	 */
	public List getAppJvms(String appName) {
		// Agents register over RMI while requests look lists up, so the map and each list are
		// locked; the factory itself stays unlocked for registerJVM while getAvailableJVM waits.
		synchronized(appToJVMListMap)
		{
			List jvms = (List)appToJVMListMap.get(appName);
			if(jvms == null)
			{
				jvms = Collections.synchronizedList(new ArrayList());
				appToJVMListMap.put(appName, jvms);
			}
			return jvms;
		}
	}
	
	public JVMProcessContext launchJVM(String appName) throws Exception {
		execJVMProcess(appName);
		return waitForJVM(appName);
	}
	
	/**
	 * An os.name containing "indows" selects the quoted .bat script; any other system gets the .sh
	 * script. The script's arguments are the application name, the registry port, and up to the
	 * last 8 digits of the current millisecond time; a 13-digit value keeps only its last 8.
	 */
	public void execJVMProcess(String appName) throws Exception
	{
		String cmdLine = null;
		if(System.getProperty("os.name").indexOf("indows") != -1)
		{
			cmdLine = Utilities.getFullPath("bin\\clientAgent.bat");
			cmdLine = "\"" + cmdLine + "\"";
		}
		else
		{
			cmdLine = Utilities.getFullPath("bin/clientAgent.sh");
		}
		cmdLine += " " + appName;
		cmdLine += " " + registryPort;
		
		String curTime = String.valueOf(System.currentTimeMillis());
		int idLength = Math.min(8, curTime.length());
		cmdLine += " " + curTime.substring(curTime.length()-idLength);
		
		TraceMgr.trace(this, "cmdLine = " + cmdLine);
		
		// The script's output is not read, so it goes nowhere instead of into a pipe that fills up.
		Process agentProcess = new ProcessBuilder(cmdLine.split("\\s+")).redirectErrorStream(true)
			.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Closes the child's standard input, so the script sees end of input at once.
		agentProcess.getOutputStream().close();
		
		// The short pause lets a script that fails immediately report its exit value. exitValue
		// throws IllegalThreadStateException while the process is still running, and that case
		// counts as a successful start.
		Thread.currentThread().sleep(1);
		try
		{
			int exitValue = agentProcess.exitValue();
			TraceMgr.trace(this, "Process exit value = " + exitValue, 6);
			if(exitValue != 0)
			{
				throw new WebCreamException(
									"Failed to start client agent process using command line "+
									"<br>" + cmdLine + 
									"<br>(process exited with value " + exitValue + ")" +
									"<p>Check the installation and persmissions on files and make sure WEBCREAM_HOME is set." +
									"<br>You can also turn on the tracing and examine the log file for details.");
			}
		}
		catch(IllegalThreadStateException x)
		{
			// process is still running
		}

	}
	
	/**
	 * waits for a newly launched JVM process to register and returns a free JVM
	 */
	public JVMProcessContext waitForJVM(String appName) throws Exception
	{
		TraceMgr.trace(this, "waiting for JVM agent to become available...");
		JVMProcessContext jvm = null;
		try
		{
			// Waits only once, for up to jvmWaitTimeout, on the application's list. registerJVM's
			// notify ends the wait early. Any exception, including an interrupt, is only traced;
			// findFreeJVM then decides the result, and it may return any free JVM, not just the
			// new one.
			List appJvms = getAppJvms(appName);
			synchronized(appJvms)
			{
				appJvms.wait(jvmWaitTimeout);
			}
		}
		catch(Exception x)
		{
			TraceMgr.trace(this, "waitForJVM interrupted");
		}
		
		jvm = findFreeJVM(appName);
		
		// A null result after the wait is reported as a timeout, whatever ended the wait.
		if(jvm == null)
		{
			TraceMgr.trace(this, "Timed out while waiting for a new JVM process");
			throw new WebCreamException("Timed out while waiting for a new JVM process. " + 
						"Possible reasons are:<ul>" +
						"<li> Application classes are not not found" + 
						"<li> JAVA_HOME environment variable is not set correctly (see WebCream/bin/setEnv.bat)" +
						"<li> WEBCREAM_HOME environment variable is not set correctly (see WebCream/bin/setEnv.bat)" +
						"<li> System configuration prevents WebCream Router from launching agent process" + 
						"<li> The timeout value for router.agentWaitTimeout in default.properties is too low</ul>" + 
						"Check WebCream log files for application errors." +
						"<br>Double check that you have made your classes available to WebCream and that " + 
						"you can run WebCream/bin/clientagent[.bat] with correct parameters manually");
		}
		TraceMgr.trace(this, "found available JVM");
		return jvm;
	}

	/*
	 * new JVM process will call this method to register
	 */
	public void registerJVM(String appName, JVMProcessRemote jvmProcess) throws Exception
	{
		// A new context starts with zero counts and not initializing, so findFreeJVM accepts it at
		// once. The add and the notify happen under the list's lock, which a thread in waitForJVM
		// must hold to wait.
		TraceMgr.trace(this, "Registering a new JVM for application " + appName);
		List jvms = getAppJvms(appName);
		
		synchronized(jvms)
		{
			JVMProcessContext jvmContext = new JVMProcessContext();
			jvmContext.jvmProcess = jvmProcess;
			jvms.add(jvmContext);
			jvms.notify();
		}
	}	

	/**
	 * Removes the context from the pool before asking the remote process to stop, so no request
	 * can pick it up meanwhile. Failures of the remote shutdown are ignored.
	 */
	public void shutdownJVM(JVMProcessContext jvmContext, String appName)
	{
		TraceMgr.trace(this, "Shutting down JVM, agents = " + jvmContext.clientsCount);
		List jvms = getAppJvms(appName);
		jvms.remove(jvmContext);
		try
		{
			jvmContext.jvmProcess.shutdown();
		}
		catch(Exception x)
		{
		}
	}
	
	/**
	 * Only removes the context from the pool and does not contact the process.
	 */
	public void unregisterJVM(JVMProcessContext jvmContext, String appName) {
		TraceMgr.trace(this, "Unregistering JVM for app " + appName);
		List jvms = getAppJvms(appName);
		jvms.remove(jvmContext);
	}
	
	public void shutdown()
	{
		// go through all applications and shutdown all JVMs
		Iterator appNames = appToJVMListMap.keySet().iterator();
		while(appNames.hasNext()) {
			String appName = (String) appNames.next();
			List jvms = getAppJvms(appName);
			TraceMgr.trace(this, "Shutting down application " + appName);
			// shutdownJVM removes each context it stops, so repeatedly taking element 0 empties
			// the list.
			while(jvms.size() > 0)
			{
				JVMProcessContext jvmContext = (JVMProcessContext)jvms.get(0);
				shutdownJVM(jvmContext, appName);
			}
		}
		
		TraceMgr.trace(this, "All JVMs shutdown", 3);
		try
		{
			registry.unbind("syveza/webcream/JVMFactory");
			// Passing true unexports even if remote calls are in progress. The registry is shut
			// down below even when the unbind fails.
			UnicastRemoteObject.unexportObject(this, true);
		}
		catch(Exception x)
		{
			TraceMgr.trace(this, "Failed to unbind JVMFactory", x);
		}
		WebCreamRegistryManager.shutdownRegistry();
	}
	
	
	/**
	 * The empty body lets remote callers check that the factory is reachable.
	 */
	public void ping()
	{
	}


	protected int jvmWaitTimeout;
	protected int registryPort;
	protected Registry registry;
	/**
	 * Maps each application name to a synchronized list of JVMProcessContext. Apart from the key
	 * iteration in shutdown, it is reached only through getAppJvms.
	 */
	protected Map appToJVMListMap = new HashMap();	
}
