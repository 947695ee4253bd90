<html>
<head><meta charset="UTF-8"><title>关于我们</title></head>
<body>
<h3>关于我们</h3>
<p>本应用为多汗症患者提供健康资讯和自我测试，帮助您了解和应对多汗症。</p>
<img src="../images/placeholder.png" alt="图片">
</body>
</html>
