/*
 * Stores a user's orders with setUsers, looks them up by cpid, spid and productid through the find
 * and exist methods, then removes the user. The finally block removes the user even when an
 * assertion fails. The checks after it show that lookups for a removed user give null or false.
 */
package com.meltano.cache.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class OrderProcessorTest {

	private OrderInfo order(String cpid, String spid, String productid) {
		OrderInfo info = new OrderInfo();
		info.setCpid(cpid);
		info.setSpid(spid);
		info.setProductid(productid);
		return info;
	}

	@Test
	public void findsUserOrders() throws Exception {
		// The nanoTime suffix keeps runs from reading each other's stored orders.
		String user = "test_user_" + System.nanoTime();
		OrderProcessor processor = new OrderProcessor();
		List<OrderInfo> orders = new ArrayList<OrderInfo>();
		orders.add(order("c1", "21126", "p1"));
		orders.add(order("c2", "999", "p2"));
		processor.setUsers(user, orders);
		try {
			// findByCpid and findBySpid return lists, while findByProductid returns a single
			// order.
			assertEquals("p1", processor.findByCpid(user, "c1").get(0).getProductid());
			assertEquals(1, processor.findBySpid(user, "999").size());
			assertEquals("999", processor.findByProductid(user, "p2").getSpid());
			assertTrue(processor.existCpid(user, "c2"));
			assertTrue(processor.existSpid(user, "21126"));
			assertTrue(processor.existProductid(user, "p1"));
			assertTrue(processor.getCacheKeys().contains(user));

			// A user who is known but has no match gives an empty list, not null.
			assertEquals(0, processor.findBySpid(user, "555").size());
			assertFalse(processor.existSpid(user, "555"));
			assertFalse(processor.existCpid(user, "c9"));
			assertFalse(processor.existProductid(user, "p9"));

			// An empty or null lookup value gives null instead of an empty list.
			assertNull(processor.findBySpid(user, ""));
			assertNull(processor.findByCpid(user, null));
			assertFalse(processor.existProductid(user, ""));
		} finally {
			processor.removeByUser(user);
		}
		// After removal the lookup gives null rather than an empty list.
		assertNull(processor.findBySpid(user, "21126"));
		assertFalse(processor.existCpid(user, "c1"));
	}
}
