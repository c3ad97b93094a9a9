/*
 * Builds a MongoClient for a named service group. The group's server names are resolved against
 * the server registry into host and port addresses, with optional credentials per server. Every
 * client shares one MongoClientOptions, built from MongoDBConfig when the loader is constructed.
 * load(key) is the entry point inherited from ServiceLoader.
 */
package com.my.basicservcie.mongodb;

import com.google.common.base.Function;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.mongodb.MongoClient;
import com.mongodb.MongoClientOptions;
import com.mongodb.MongoCredential;
import com.mongodb.ServerAddress;
import com.my.basicservcie.base.config.xml.client.Group;
import com.my.basicservcie.base.config.xml.client.ServerElement;
import com.my.basicservcie.base.config.xml.client.ServiceGroup;
import com.my.basicservcie.base.config.xml.server.Server;
import com.my.basicservcie.base.config.xml.server.Servers;
import com.my.basicservcie.common.ServiceLoader;
import com.my.mycommon.utils.ListUtil;

import java.util.List;

import javax.annotation.Nonnull;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * mongodb MongoClient 创建
 */
public class MongodbServiceLoaderImpl extends ServiceLoader<MongoClient>  {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(MongodbServiceLoaderImpl.class);
	private final Servers servers;
	private final ServiceGroup serviceGroup;
	
	/**
	 * Every credential built in load authenticates against this database.
	 */
	public static String DEFAULT_DB = "admin"; 
	
	/**
	 * Built once by initOptions in the constructor and reused for every client that load returns.
	 */
	private MongoClientOptions defaultOptions = null;
	
	/**
	 * Its fields are read only once, in initOptions, so changing them after the loader is built
	 * has no effect. maxWaitTime defaults to 1000 here, not to Constants.DEFAULT_MAX_WAITTIME.
	 */
	public static class MongoDBConfig{
		public int connectionsPerHost    = Constants.DEFAULT_CONNECTIONS_PERHOST ;
		public int maxWaitTime           = 1000 ;
		public int connectTimeout        = Constants.DEFAULT_CONNECT_TIMEOUT ;
		public int socketTimeout         = Constants.DEFAULT_SOCKET_TIMEOUT ;
	}
	
	private final MongoDBConfig mongodbConfig;
	

	 public MongodbServiceLoaderImpl(
			@Nonnull final MongoDBConfig mongodbConfig,
			@Nonnull final Servers servers,
			@Nonnull final ServiceGroup clientConfig) {
		
		Preconditions.checkNotNull(servers, "servers");
		Preconditions.checkNotNull(mongodbConfig, "mongodbConfig");
		Preconditions.checkNotNull(servers.getServers(), "servers.getServers");
		
		
		this.servers = servers;
		
		this.mongodbConfig = mongodbConfig;
		
		Preconditions.checkNotNull(clientConfig, "clientConfig");
		this.serviceGroup = clientConfig;
		
		// Must run after mongodbConfig is assigned, because initOptions reads it.
		initOptions();
	}
	 
	 



	


	private void initOptions() {
		// Keep-alive is always on. The other values come straight from mongodbConfig.
		this.defaultOptions = new MongoClientOptions.Builder().
				 connectionsPerHost(this.mongodbConfig.connectionsPerHost).
				 maxWaitTime(this.mongodbConfig.maxWaitTime).
				 socketKeepAlive(true).
				 connectTimeout(this.mongodbConfig.connectTimeout).
				 socketTimeout(this.mongodbConfig.socketTimeout).
				 build()
		 ;
	}
	
	
	@Override
	public MongoClient load(final String key) throws Exception {
		// An unknown key fails here with a NullPointerException whose message names the key.
		final Group group = serviceGroup.getGroups().get(key);
		Preconditions.checkNotNull(group, "group %s is null", key);
		final List<ServerElement> serverList = group.getServerList().getServerElements();
		Preconditions.checkNotNull(serverList, "serverList is null");

		// Each element's name must exist in servers, and its port string must parse as an int. For
		// example, host db1 with port "27017" gives ServerAddress(db1, 27017). A port like "abc"
		// is wrapped in a RuntimeException that names the host and port.
		final List<ServerAddress> list = ListUtil.transform(serverList,
				new Function<ServerElement, ServerAddress>() {
					public ServerAddress apply(@Nonnull final ServerElement input) {
						Preconditions.checkNotNull(input);
						Server server = servers.getServers().get(input.getName());
						Preconditions.checkNotNull(server, "Can't find the sever for key:%s,server name:%s", key, input.getName());
						try {
							return new ServerAddress(server.getHost(),
									Integer.parseInt(server.getPort()));
						} catch (Exception e) {
							throw new RuntimeException(String.format(
									"server address unkown. %s , %s",
									server.getHost(), server.getPort()), e);
						}
					}
				});

		final List<MongoCredential> credentialList = Lists.newArrayList();
		
		// A second pass over the same elements; the first pass has already checked that each name
		// resolves.
		for (final ServerElement serverItem : serverList) {
			Server server = this.servers.getServers().get(serverItem.getName());
			// Logs every server field except password.
			LOGGER.info(ReflectionToStringBuilder.toStringExclude(server, new String[]{"password"}));
			try{
				//有账号就添加账号，缺点是起不起来也不知道
				if (server.getUsername().length() > 1 && server.getPassword().length() > 1) {
					MongoCredential mc =null;			
					String authtype=server.getAuthtype();
					// A null or empty authtype uses createCredential, MONGODB-CR uses
					// createMongoCRCredential, and any other value falls back to createCredential.
					if (authtype == null || authtype.length() < 1) {
						//默认账号模式
						mc = MongoCredential.createCredential(
									server.getUsername(), DEFAULT_DB,
									server.getPassword().toCharArray());
					} else {
						//老版本加密模式
						if (authtype.equals("MONGODB-CR")) {
							mc = MongoCredential.createMongoCRCredential(
								server.getUsername(), DEFAULT_DB,
								server.getPassword().toCharArray());
						} else {
							//其他模式用默认账号模式
							mc = MongoCredential.createCredential(
								server.getUsername(), DEFAULT_DB,
								server.getPassword().toCharArray());
						}
					}							
					credentialList.add(mc);
				} 
			}catch(Exception e){
				e.printStackTrace();
			}

		}
		
        // Credentials are passed only if at least one was built; otherwise the client connects
        // without authentication.
        if( credentialList.size() > 0 ) {
            return new MongoClient(list, credentialList, defaultOptions);
        }
        else {
            return new MongoClient(list, defaultOptions);
        }
	}
	
}
