<#assign follow = true>
<#include "HostEntityTemplate.ftl">
