<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"%>
<%-- 安装向导（InitWorkflow /init/sys）：填写系统数据源，测试连接（/init/check/conn：写入配置 dbconfig 并注册数据源），
     再初始化数据（/init/data：按安装文件建表、载入数据）；可上传许可文件（/init/uploadlicense）。
     请求参数 gotoPage：初始化完成后转到的本站地址。 --%>
<!DOCTYPE html>
<html>
<head>
<meta charset="UTF-8">
<title>系统初始化</title>
<style>
	body { font-family: sans-serif; margin: 2em; }
	label { display: inline-block; width: 12em; }
	div.row { margin: 0.4em 0; }
	#message { margin-top: 1em; font-weight: bold; }
</style>
</head>
<body>
<h2>系统初始化</h2>
<form id="dataSource">
	<input type="hidden" name="isDefault" value="true">
	<div class="row"><label>数据源标识</label><input name="identifier" value="system"></div>
	<div class="row"><label>数据库类型</label><select name="databaseType">
		<option value="mysql">MySQL / MariaDB</option><option value="mysql8">MySQL 8</option>
		<option value="oracle">Oracle</option><option value="sqlserver">SQL Server</option>
		<option value="postgresql">PostgreSQL</option><option value="dm">DM</option>
		<option value="kingbase">Kingbase</option><option value="kingbase8">Kingbase 8</option><option value="db2">DB2</option>
	</select></div>
	<div class="row"><label>连接方式</label><select name="connectionType">
		<option value="spring">连接池</option><option value="jndi">JNDI</option>
	</select></div>
	<div class="row"><label>JNDI 名称</label><input name="jndiName"></div>
	<div class="row"><label>驱动类</label><input name="driverClass" placeholder="org.mariadb.jdbc.Driver" size="40"></div>
	<div class="row"><label>连接地址</label><input name="jdbcUrl" placeholder="jdbc:mariadb://主机:端口/数据库" size="40"></div>
	<div class="row"><label>用户名</label><input name="userName"></div>
	<div class="row"><label>密码</label><input name="password" type="password"></div>
	<div class="row"><label>最小连接数</label><input name="minPoolSize" value="1"></div>
	<div class="row"><label>最大连接数</label><input name="maxPoolSize" value="20"></div>
	<div class="row"><label>初始连接数</label><input name="initialPoolSize" value="1"></div>
	<div class="row"><label>最大空闲时间（秒）</label><input name="maxIdelTime" value="600"></div>
	<div class="row"><label>大字段缓冲大小</label><input name="lobBufferSize" value="1048576"></div>
	<div class="row">
		<button type="button" onclick="send('check/conn', '连接成功', '连接失败')">测试连接</button>
		<button type="button" onclick="send('data', '初始化完成', '初始化失败', true)">初始化数据</button>
	</div>
</form>
<form id="license">
	<div class="row"><label>许可文件</label><input type="file" name="license">
		<button type="button" onclick="upload()">上传</button></div>
</form>
<div id="message"></div>
<script>
	// 本页地址为 <url.prefix>/init/sys<url.suffix>，其余地址与它同前缀、同后缀
	var path = location.pathname;
	var suffix = path.substring(path.lastIndexOf('/sys') + 4);
	function show(text) {
		document.getElementById('message').textContent = text;
	}
	function post(url, body, ok, fail, done) {
		var xhr = new XMLHttpRequest();
		xhr.open('POST', url + suffix);
		xhr.onload = function() {
			var result = {};
			try { result = JSON.parse(xhr.responseText); } catch (e) {}
			var success = xhr.status == 200 && result.success == 'true';
			show(success ? ok : fail + (result.message ? '：' + result.message : ''));
			if (success && done) {
				done();
			}
		};
		xhr.onerror = function() { show(fail); };
		xhr.send(body);
	}
	function send(url, ok, fail, last) {
		var body = new URLSearchParams(new FormData(document.getElementById('dataSource')));
		var gotoPage = new URLSearchParams(location.search).get('gotoPage');
		var local = gotoPage && gotoPage.charAt(0) == '/' && gotoPage.charAt(1) != '/';
		show('……');
		post(url, body, ok, fail, last && local ? function() { location.href = gotoPage; } : null);
	}
	function upload() {
		post('uploadlicense', new FormData(document.getElementById('license')), '上传成功', '上传失败');
	}
</script>
</body>
</html>
