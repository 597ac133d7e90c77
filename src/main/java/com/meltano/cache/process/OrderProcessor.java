/*
 * Looks up a user's cached subscription records and filters them by content ID, SP ID or product
 * ID. A user's records are stored as one value under the user ID in a catalog, "order" unless
 * another is given. Each find call reads and parses the whole list again, and each exist method
 * just tests whether the matching find returned anything. With no cache name the default cache is
 * used.
 */
package com.meltano.cache.process;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 *用户订购关系处理实现类
 *
 */
public class OrderProcessor extends AbstractProcessor<List<OrderInfo>> {
	/**
	 * Catalog used by the no-argument constructor.
	 */
	private static final String CATALOG = "order";

	public OrderProcessor() {
		super(CATALOG, null);
	}

	public OrderProcessor(String catalog) {
		super(catalog, null);
	}
	
	public OrderProcessor(String catalog, String cacheName) {
		super(catalog, cacheName);
	}

	/**
	 * 根据CPID生成数据明细
	 * @param userid
	 * @param cpid
	 * @return 结果
	 * @throws Exception
	 */
	public List<OrderInfo> findByCpid(String userid, String cpid) throws Exception {
		// A missing cpid gives null, not an empty list, so callers must handle null; existCpid
		// treats it as false.
		if (cpid == null || cpid.length() == 0) {
			return null;
		}

		List<OrderInfo> orderInfos = getCache(userid);
		List<OrderInfo> orders = null;
		// orders stays null when the user has no cached records or an empty list; otherwise it is
		// a list that may be empty, e.g. three records with none matching give a size-0 list.
		if (orderInfos != null && orderInfos.size() > 0) {
			orders = new ArrayList<OrderInfo>();

			for (OrderInfo orderInfo : orderInfos) {
				// Case-sensitive exact match; null cpid entries are skipped rather than compared.
				if (orderInfo.getCpid() != null && orderInfo.getCpid().equals(cpid)) {
					orders.add(orderInfo);
				}
			}
		}

		return orders;
	}

	/**
	 * 根据SPID生成数据明细
	 * @param userid
	 * @param spid
	 * @return 结果
	 * @throws Exception
	 */
	public List<OrderInfo> findBySpid(String userid, String spid) throws Exception {
		// Same null contract as findByCpid, applied to spid.
		if (spid == null || spid.length() == 0) {
			return null;
		}

		List<OrderInfo> orderInfos = getCache(userid);
		List<OrderInfo> orders = null;
		if (orderInfos != null && orderInfos.size() > 0) {
			orders = new ArrayList<OrderInfo>();
			for (OrderInfo orderInfo : orderInfos) {
				if (orderInfo.getSpid() != null && orderInfo.getSpid().equals(spid)) {
					orders.add(orderInfo);
				}
			}
		}

		return orders;
	}

	/**
	 * 根据ProductId生成数据明细
	 * @param userid
	 * @param productid
	 * @return 结果
	 * @throws Exception
	 */
	public OrderInfo findByProductid(String userid, String productid) throws Exception {
		if (productid == null || productid.length() == 0) {
			return null;
		}

		List<OrderInfo> orderInfos = getCache(userid);
		if (orderInfos != null && orderInfos.size() > 0) {
			// Returns the first match in stored order; later records with the same productid are
			// ignored.
			for (OrderInfo orderInfo : orderInfos) {
				if (orderInfo.getProductid() != null && orderInfo.getProductid().equals(productid)) {
					return orderInfo;
				}
			}
		}

		return null;
	}

	/**
	 * 根据CPID检查用户是否已订购 
	 * @param userid
	 * @param cpid
	 * @return:boolean
	 * @throws Exception
	 */
	public boolean existCpid(String userid, String cpid) throws Exception {
		List<OrderInfo> orders = findByCpid(userid, cpid);
		// True only when at least one record matched; both null and an empty list count as not
		// subscribed.
		if (orders != null && orders.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * 根据ProductId检查用户是否已订购
	 * @param userid
	 * @param productid
	 * @return:boolean
	 * @throws Exception
	 */
	public boolean existProductid(String userid, String productid) throws Exception {
		if (findByProductid(userid, productid) != null) {
			return true;
		}

		return false;
	}

	/**
	 * 根据SpId检查用户是否已订购
	 * @param userid
	 * @param spid
	 * @return:boolean
	 * @throws Exception
	 */
	public boolean existSpid(String userid, String spid) throws Exception {
		List<OrderInfo> orders = findBySpid(userid, spid);
		if (orders != null && orders.size() > 0) {
			return true;
		}

		return false;
	}

	/**
	 * 删除指定用户的缓存订购信息
	 * @param userid
	 * @throws Exception
	 */
	public void removeByUser(String userid) throws Exception {
		removeCache(userid);
	}
	
	/**
	 * 设置指定用户订购信息
	 * @param userid
	 * @param orders
	 * @throws Exception
	 */
	public void setUsers(String userid,List<OrderInfo> orders) throws Exception {
		setCache(userid,orders);
	}
	
	/**
	 * Polls one sample lookup every 500 ms forever; any exception is printed and the loop carries
	 * on.
	 */
	public static void main(String args[]) throws Exception{
		while(true){
			try{
				System.out.println(new OrderProcessor().findBySpid("10000000000","21126"));
				Thread.sleep(500);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
}
