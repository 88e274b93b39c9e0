package com.cytatec.interceptor;

import com.cytatec.channel.NettyClientChannel;

/**
 * Description CommonLogic 执行之前与其后的场景事件对象拦截器
 */
public abstract class ExecuteLogicInterceptor {

	/**
	 * Description 表示Before() 两个函数的Signal Tag
	 */
	public enum ExecuteLogicInterceptorState
	{
		/**
		 * Marks which side of the main logic a callback runs on.
		 */
		BEFORE,
		AFTER
	}
	
	// 此变量只有当为 true 时才能使主逻辑跳过执行劫
	private boolean skipExecuteLogic = false;
	
	/**
	 * Description 在Before() 函数中使用以此设置 skipExecuteLogic = true,使得主逻辑跳过执行
	 */
	protected  void skipExecuteLogic() {
		this.skipExecuteLogic = true;
	}
	
	// 必须在After() 函数中执行此方法函数
	protected void initialSkipState() {
		// Only this method clears the flag. Without it, the flag stays true and every later run
		// through this interceptor skips the main logic.
		this.skipExecuteLogic = false;
	}
	
	/**
	 * Description 获取是否主逻辑跳过标记
	 * @return skipExecuteLogic
	 */
	public boolean getSkipExecuteLogic() {
		return this.skipExecuteLogic;
	}
	
	public abstract void before(int hashCode,NettyClientChannel client);
	public abstract void before(String hashString,NettyClientChannel client);
	public abstract void after(NettyClientChannel client);
}
