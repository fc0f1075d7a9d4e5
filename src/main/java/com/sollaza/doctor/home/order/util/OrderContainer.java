/*
 * Keeps one process-wide list of OrderBean entries. Callers append to it, remove entries by id,
 * count or reset it, and read it back as a comma-separated id string; deleting the current order
 * or clearing the container also empties the current-order slot.
 */
package com.sollaza.doctor.home.order.util;

import com.sollaza.doctor.home.order.bean.OrderBean;
import com.sollaza.doctor.home.utils.DLog;

import java.util.ArrayList;

public class OrderContainer {

	
	private static final OrderContainer orderContainer = new OrderContainer();

	private OrderContainer() {
	}

	public static OrderContainer getInstance() {
		return orderContainer;
	}
	
	public ArrayList<OrderBean> orderQueue = new ArrayList<OrderBean>();
	private OrderBean currentPlayingOrder;
	
	//添加数据
	public void addNewOrder(OrderBean order){
		
		orderQueue.add(order);
		System.out.println("添加成功？");
	}
	
	/**
	 * Builds a one-character prefix plus ",id" for each entry, then drops the first two
	 * characters. Ids 5 and 7 end as "5,7"; an empty queue leaves a length of 1 and returns an
	 * empty string.
	 */
	public String Query(){
		String arr="选";
		for (int i = 0; i < orderQueue.size(); i++) {
			arr+=","+orderQueue.get(i).getId();
		}
		
		// 去掉开头的占位字符和第一个逗号
		if (!StringUtils.isEmpty(arr)&&arr.length()>2) {
			DLog.d("msg", "id = "+arr.substring(2));
			return arr.substring(2);
		}else {
			return "";
		}
		
		
	}
	
	
	
	
	
	public void deleteOrder(OrderBean order){
		
		if(order != null && currentPlayingOrder != null 
				&& order.getId().equals(currentPlayingOrder.getId())){
			currentPlayingOrder = null;
		}
		
		if(orderQueue.size() > 0){
			// Only the first matching id is removed, and the loop breaks right away so the
			// for-each iterator is not advanced over the changed list.
			for(OrderBean ob: orderQueue){
				if(ob.getId().equals(order.getId())){
					orderQueue.remove(ob);
					System.out.println("取消成功！");
					break;
				}
			}
		}
		
	}
	
	
	public OrderBean getCurrentPlayingOrder() {
		return currentPlayingOrder;
	}

	public void clear(){
		// A new list replaces the old one, so a reference to the public orderQueue taken earlier
		// still holds the old entries.
		orderQueue = new ArrayList<OrderBean>();
		currentPlayingOrder = null;
	}
	

	public int queueLength(){
		
		return orderQueue.size();
	}
	
	
}
