package syveza.webcream;

import syveza.core.TraceMgr;
import syveza.core.Utilities;
import syveza.webcream.core.ClientAgentRemote;
import syveza.webcream.core.JVMFactoryRemote;
import syveza.webcream.core.JVMProcessRemote;
import syveza.webcream.core.WebCreamProperties;
import syveza.webcream.core.WebCreamRegistryManager;
import syveza.webcream.core.WebCreamSecurityManager;

import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.rmi.server.Unreferenced;

/**
 * Remote object which creates instances of ClientAgent remote wrappers.
 */
public class JVMProcess
	extends UnicastRemoteObject
	implements JVMProcessRemote, Unreferenced {

	protected WebCreamProperties 	props				= null;
	protected String				appName;
	protected int					rmiPort;

	/**
	 * Set by main only after the constructor returns, so getInstance returns null while
	 * registration is in progress.
	 */
	protected static JVMProcess	instance;

	public JVMProcess(String appName, int rmiPort)
		throws Exception {
		
		this.appName = appName;
		this.rmiPort = rmiPort;
		
		// Registration also starts the health check thread, so a constructed instance is already
		// known to the factory and watching it.
		registerWithFactory();
	}

	/**
	 * Create an instance of a client agent. The agent is instatiated
	 * in the same JVM. Called from JVM factory over RMI.
	 */
	public ClientAgentRemote createClientAgent(String agentName)
		throws Exception {

		try {

			return new ClientAgentImpl(agentName, appName);

		} catch (java.lang.Throwable x) {

			// Errors and exceptions are traced here, then rethrown as they were.
			TraceMgr.trace(this, "Failed to create a client agent", x);
			if (x instanceof Error)
				throw (Error) x;
			throw (Exception) x;
		}
	}
	
	public void shutdownClientAgent( ClientAgentRemote clientAgent ) {
	}

	/**
	 * Shutdown this JVM, shutdown all instances of client agents connecting to 
	 * this instance of JVM.  
	 */
	public void shutdown() {

		// Any caller ends the whole JVM, including calls arriving over RMI and from the health
		// check thread.
		TraceMgr.trace(
			this,
			"Shutting down JVM, agents = " + ClientAgentImpl.instancesCount,
			3);

		// Allow exit by disabling security manager
		WebCreamSecurityManager.setCheckExit(false);
		
		System.exit(0);
	}

	/**
	 * Ping so this JVM is reachable.
	 */
	public void ping() {
		return;
	}

	public static JVMProcess
		getInstance() {
		return instance;
	}

	/**
	 * Main method which connects to lookup registry and registers with the
	 * JVM factory.
	 * Takes two arguments: app name and rmi port.
	 * All initialization properties are intended to be set as system properties.
	 */
	public static void main(String[] args) throws Exception {
		if (args.length != 2) {
			System.out.println(
				"Invalid syntax: JVMProcess -Dwebcream.home=dir <app_name> <rmi_port>");
			System.exit(1);
		}

		try {
			// A 30 second DGC lease makes unreferenced() fire soon after remote references lapse.
			// It is set before this object is exported so the lease applies to it.
			System.setProperty("java.rmi.dgc.leaseValue", "30000");

			String root = System.getProperty("webcream.home");
			if (root == null) {
				throw new Exception(
					"Initialization property webcream.home is not specified. Use -Dwebcream.home=dir switch to java command line");
			}
			Utilities.setRootDir(root);

			// initialize unique trace log file name
			String curTime = "" + System.currentTimeMillis();

			// Keeps the last six digits of the current millis, so for app "calc" the log name
			// becomes e.g. "calc123456.log".
			curTime =
				curTime.substring(Math.min(curTime.length(), curTime.length() - 6));

			TraceMgr.setWriteToFile(false);
			TraceMgr.setLogFileName(args[0] + curTime + ".log");
			TraceMgr.newLine();

			// A non-numeric port throws NumberFormatException, which the handler below traces
			// before exiting with status 1.
			int rmiPort = Integer.parseInt(args[1]);

			instance = new JVMProcess(args[0], rmiPort);

		} catch (Throwable x) {

			TraceMgr.trace("Failed to initialize", x);
			TraceMgr.trace("Exiting JVM", 1);
			System.exit(1);			
		}

	}

	/**
	 *  Looks up the JVM factory in the RMI registry and registers this JVM with it. 
	 */
	protected void registerWithFactory()
		throws Exception {
		TraceMgr.trace(this, "Registering with JVMProcessFactory on port " + rmiPort);

		Registry registry = WebCreamRegistryManager.getRegistry(rmiPort, 0);
		JVMFactoryRemote jvmFactory =
			(JVMFactoryRemote) registry.lookup(
				"syveza/webcream/JVMFactory");

		jvmFactory.registerJVM(appName, this);

		TraceMgr.trace(this, "Registered with JVMProcessFactory");

		startHealthCheckThread(jvmFactory);
	}

	/**
	 * Called by RMI once no remote client holds a reference. The process then has nothing left to
	 * serve, so it exits.
	 */
	public void unreferenced() {
		TraceMgr.trace(this, "unreferenced, shutting down JVM...");
		shutdown();
	}

	/**
	 * Ping JVM factory periodically. If cannot ping the factory it means the
	 * factory process is down -- shut down the JVM.
	 */
	protected void startHealthCheckThread(final JVMFactoryRemote jvmFactory) {

		TraceMgr.trace(this, "Starting health check thread...");

		new Thread(new Runnable() {

			public void run() {

				try {

					// Pings every 5 seconds. The first failed ping or an interrupt leaves the loop
					// and exits the JVM.
					while (true) {
						jvmFactory.ping();

						Thread.currentThread().sleep(5000);
					}

				} catch (InterruptedException x) {
					TraceMgr.trace(this, "Ping thread interrupted");

				} catch (Exception x) {

					TraceMgr.trace(
						this,
						"Ping of JVMFactory failed, is the JVMFactory process down? "
							+ x.getClass().getName());
				}

				TraceMgr.trace(this, "Health check failed, exiting", 1);
				shutdown();
			}
		})
			.start();
	}
}
