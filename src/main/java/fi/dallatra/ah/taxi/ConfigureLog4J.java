/*
 * Sets up log4j through LogConfigurator to send DEBUG and higher to logcat and to a rolling
 * ape.log file under AppGlobals.LogFileRoot. Loggers under org.apache are limited to ERROR.
 * configure does its work once while the class is loaded, guarded by a static flag.
 * configureForUnitTests logs to logcat only and has no such guard.
 */
package fi.dallatra.ah.taxi;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class ConfigureLog4J 
{
  private static boolean alreadyConfigured = false;

  public static void configure() 
  {
	  if (alreadyConfigured) return;
	  // The flag is set before configuring, so a failure part way through is not retried by a
	  // later call.
	  alreadyConfigured = true;  

	  final LogConfigurator logConfigurator = new LogConfigurator();

	  final File f = new File(AppGlobals.LogFileRoot);
	  // mkdir creates only the last directory of the path, and its result is not checked.
	  f.mkdir();

	  String logpathi = AppGlobals.LogFileRoot + File.separator + "ape.log";

	  logConfigurator.setFileName(logpathi);
	  logConfigurator.setRootLevel(Level.DEBUG);
	  logConfigurator.setUseLogCatAppender(true);
	  logConfigurator.setFilePattern("%d [%c] %p: %m%n");
	  logConfigurator.setUseFileAppender(true);
	  // Each file holds up to 128 × 1024 = 131072 bytes, and 8 backups are kept, so about 9 files
	  // and 1.1 MB at most.
	  logConfigurator.setMaxFileSize(128 * 1024);
	  logConfigurator.setMaxBackupSize(8);
	  // Only errors from the Apache libraries.
	  logConfigurator.setLevel("org.apache", Level.ERROR);
	  logConfigurator.configure();
	  Logger logger = Logger.getLogger("ConfigureLog4J");   

	  logger.info("-- LogConfigurator configured successfully! --");
	  logger.debug("LOG PATH: " + logpathi );
  }
    
  // Testeja varten.
  public static void  configureForUnitTests()
  {
  	LogConfigurator logConfigurator = new LogConfigurator();
  	String logpathi = AppGlobals.LogFileRoot + File.separator + "ape.log";

	  logConfigurator.setFileName(logpathi);
	  logConfigurator.setRootLevel(Level.DEBUG);
	  logConfigurator.setUseLogCatAppender(true);
	  logConfigurator.setFilePattern("%d [%c] %p: %m%n");
	  logConfigurator.setUseFileAppender(false);
	  logConfigurator.configure();
  	
  }
	
}
