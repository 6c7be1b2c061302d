<#assign follow = true>
<#include "HostServiceTemplate.ftl">
