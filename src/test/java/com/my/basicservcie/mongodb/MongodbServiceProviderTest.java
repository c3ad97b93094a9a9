/*
 * Checks the MongoDB provider: the service it builds returns, for a group in servers.xml, a
 * MongoClient whose pool size comes from "mongodb.connectionsPerHost" in the global conf map and
 * which carries a credential when the group asks for one. createService binds the server and group
 * settings and the conf map, then takes the service from a new injector each time. The first test
 * inserts and reads through an in-memory Mongo server; the second reads only the clients' settings
 * and credentials.
 */
package com.my.basicservcie.mongodb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.common.collect.ImmutableMap;
import com.google.inject.AbstractModule;
import com.google.inject.Guice;
import com.google.inject.Key;
import com.google.inject.TypeLiteral;
import com.google.inject.name.Names;
import com.mongodb.AuthenticationMechanism;
import com.mongodb.MongoClient;
import com.mongodb.MongoCredential;
import com.mongodb.client.MongoCollection;
import com.my.basicservcie.INameResourceService;
import com.my.basicservcie.base.config.xml.client.ServiceGroup;
import com.my.basicservcie.base.config.xml.server.Servers;
import com.my.basicservcie.intergration.guice.BasicServiceModuleProviders;
import com.my.basicservcie.intergration.guice.annotation.ServiceMongodb;
import com.my.mycommon.xml.JAXBUtil;

import de.bwaldvogel.mongo.MongoServer;
import de.bwaldvogel.mongo.backend.memory.MemoryBackend;

import java.util.List;

import org.bson.Document;
import org.junit.Test;

public class MongodbServiceProviderTest {

	private static INameResourceService<MongoClient> createService(final ImmutableMap<String, String> conf) {
		final Key<INameResourceService<MongoClient>> key = Key.get(new TypeLiteral<INameResourceService<MongoClient>>() {});
		return Guice.createInjector(new AbstractModule() {
			@Override
			protected void configure() {
				bind(Servers.class).annotatedWith(ServiceMongodb.class)
						.toInstance((Servers) JAXBUtil.unmarshal(Servers.class, "servers.xml"));
				bind(ServiceGroup.class).annotatedWith(ServiceMongodb.class)
						.toInstance((ServiceGroup) JAXBUtil.unmarshal(ServiceGroup.class, "servers.xml"));
				bind(new TypeLiteral<ImmutableMap<String, String>>() {}).annotatedWith(Names.named("APP.GLOBAL.CONF"))
						.toInstance(conf);
				bind(key).toProvider(BasicServiceModuleProviders.MongodbServiceProvider.class);
			}
		}).getInstance(key);
	}

	@Test
	public void insertsAndReadsThroughTheGroupsClient() throws Exception {
		MongoServer server = new MongoServer(new MemoryBackend());
		// The in-memory server listens on the default Mongo port; shutting it down in finally
		// keeps a failed assert from leaving the port bound for later tests.
		server.bind("127.0.0.1", 27017);
		try {
			// The string "3" in the conf map must come out as the client's connections per host,
			// as the next line checks.
			MongoClient client = createService(ImmutableMap.of("mongodb.connectionsPerHost", "3")).get("mongo");
			assertEquals(3, client.getMongoClientOptions().getConnectionsPerHost());

			MongoCollection<Document> items = client.getDatabase("shop").getCollection("items");
			items.insertOne(new Document("name", "apple").append("count", 7));
			Document found = items.find(new Document("name", "apple")).first();
			assertEquals(Integer.valueOf(7), found.getInteger("count"));
			// Closed inside the try so the client's connections end before the server shuts down.
			client.close();
		} finally {
			server.shutdownNow();
		}
	}

	@Test
	public void loadRejectsUnknownGroupsAndAddsCredentials() throws Exception {
		// An empty conf map leaves the pool size to the provider's default, which this test does
		// not check.
		INameResourceService<MongoClient> service = createService(ImmutableMap.<String, String>of());
		try {
			// An unknown group fails on get with a message that names it; the catch takes any
			// Exception because the test fixes only the message, not the type.
			service.get("nosuchgroup");
			fail();
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("group nosuchgroup is null"));
		}

		MongoClient client = service.get("mongo.user");
		List<MongoCredential> credentials = client.getCredentialsList();
		assertEquals(1, credentials.size());
		assertEquals("reader", credentials.get(0).getUserName());
		assertEquals("admin", credentials.get(0).getSource());
		// A null mechanism leaves the choice of mechanism to the driver at connect time.
		assertNull(credentials.get(0).getAuthenticationMechanism());
		client.close();

		client = service.get("mongo.cr");
		// The "mongo.cr" group comes back with the MONGODB_CR mechanism set on its credential.
		assertEquals(AuthenticationMechanism.MONGODB_CR, client.getCredentialsList().get(0).getAuthenticationMechanism());
		client.close();

		// Another authtype falls back to the default mechanism.
		client = service.get("mongo.scram");
		assertEquals("reader", client.getCredentialsList().get(0).getUserName());
		assertNull(client.getCredentialsList().get(0).getAuthenticationMechanism());
		client.close();
	}
}
