<?xml version="1.0" encoding="utf-8"?>
<TradingStatusList>
	<Status code="Q"><Text lang="en">Queuing</Text><Text lang="zhhk">排隊中</Text><Text lang="zhcn">排队中</Text></Status>
	<Status code="S"><Text lang="en">Sending</Text><Text lang="zhhk">傳送中</Text><Text lang="zhcn">传送中</Text></Status>
	<Status code="F"><Text lang="en">Sending</Text><Text lang="zhhk">傳送中</Text><Text lang="zhcn">传送中</Text></Status>
	<Status code="SC"><Text lang="en">Cancelling</Text><Text lang="zhhk">取消中</Text><Text lang="zhcn">取消中</Text></Status>
	<Status code="FC"><Text lang="en">Cancelling</Text><Text lang="zhhk">取消中</Text><Text lang="zhcn">取消中</Text></Status>
	<Status code="SU"><Text lang="en">Changing</Text><Text lang="zhhk">更改中</Text><Text lang="zhcn">更改中</Text></Status>
	<Status code="FU"><Text lang="en">Changing</Text><Text lang="zhhk">更改中</Text><Text lang="zhcn">更改中</Text></Status>
	<Status code="P"><Text lang="en">Processing</Text><Text lang="zhhk">處理中</Text><Text lang="zhcn">处理中</Text></Status>
	<Status code="T"><Text lang="en">Watching</Text><Text lang="zhhk">監察中</Text><Text lang="zhcn">监察中</Text></Status>
	<Status code="D"><Text lang="en">Completed</Text><Text lang="zhhk">已完成</Text><Text lang="zhcn">已完成</Text></Status>
	<Status code="E"><Text lang="en">Executed</Text><Text lang="zhhk">已成交</Text><Text lang="zhcn">已成交</Text></Status>
	<Status code="X"><Text lang="en">Cancelled</Text><Text lang="zhhk">已取消</Text><Text lang="zhcn">已取消</Text></Status>
	<Status code="Z"><Text lang="en">Day ended</Text><Text lang="zhhk">已過期</Text><Text lang="zhcn">已过期</Text></Status>
	<Status code="A"><Text lang="en">All</Text><Text lang="zhhk">全部</Text><Text lang="zhcn">全部</Text></Status>
	<Status code="N"><Text lang="en">New</Text><Text lang="zhhk">新指示</Text><Text lang="zhcn">新指示</Text></Status>
	<Status code="U"><Text lang="en">Changed</Text><Text lang="zhhk">已更改</Text><Text lang="zhcn">已更改</Text></Status>
	<Status code="C"><Text lang="en">Cancel</Text><Text lang="zhhk">取消指示</Text><Text lang="zhcn">取消指示</Text></Status>
</TradingStatusList>
